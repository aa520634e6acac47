package in.co.pelnemex.data.sales.model.request;

/**
 * Chemist update request body: the same fields as a registration.
 */
public class EditChemistRequestModel extends RegisterChemistRequestModel {
}
