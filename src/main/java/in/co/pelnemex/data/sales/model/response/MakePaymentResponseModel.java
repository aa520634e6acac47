package in.co.pelnemex.data.sales.model.response;

/**
 * Has no fields and is not Serializable, so a payment reply yields an empty object.
 */
public class MakePaymentResponseModel {
}
