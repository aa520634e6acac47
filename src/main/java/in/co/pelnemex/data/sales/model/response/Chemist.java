package in.co.pelnemex.data.sales.model.response;

import in.co.pelnemex.data.sales.model.ChemistListItemModel;

/**
 * The chemist record returned by the store and update calls: the same record as a list item.
 */
public class Chemist extends ChemistListItemModel {
}
