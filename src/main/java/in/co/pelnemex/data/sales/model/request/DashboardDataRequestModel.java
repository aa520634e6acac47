package in.co.pelnemex.data.sales.model.request;

import java.io.Serializable;

/**
 * Dashboard data API request model
 */
public class DashboardDataRequestModel implements Serializable {
}
