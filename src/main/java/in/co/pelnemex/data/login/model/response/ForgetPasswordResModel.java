/*
 * Field-less password-reset response; Gson maps no body content into it.
 */
package in.co.pelnemex.data.login.model.response;

public class ForgetPasswordResModel {
}
