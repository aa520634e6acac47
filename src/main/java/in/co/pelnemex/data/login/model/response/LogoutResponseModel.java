/*
 * Field-less logout response model; Gson would fill no fields from a body.
 */
package in.co.pelnemex.data.login.model.response;

public class LogoutResponseModel {
}
