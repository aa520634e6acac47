package in.co.pelnemex.data.sales.model.response;

import java.io.Serializable;

/**
 * Dashboard data API response model
 */
public class DashboardDataResponseModel implements Serializable {
}
