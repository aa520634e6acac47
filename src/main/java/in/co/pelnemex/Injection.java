/*
 * Builds the login and sales repositories from their remote and local data sources, each obtained
 * through its getInstance method.
 */
package in.co.pelnemex;

import android.content.Context;
import android.support.annotation.NonNull;

import in.co.pelnemex.data.login.LoginDataSourceRepository;
import in.co.pelnemex.data.login.local.LoginLocalDataSource;
import in.co.pelnemex.data.login.remote.LoginRemoteDataSource;
import in.co.pelnemex.data.sales.SalesDataSourceRepository;
import in.co.pelnemex.data.sales.local.SalesLocalDataSource;
import in.co.pelnemex.data.sales.remote.SalesRemoteDataSource;

public class Injection {

    public static LoginDataSourceRepository provideLoginDataSourceRepository(@NonNull Context context) {
        return LoginDataSourceRepository.getInstance(LoginRemoteDataSource.getInstance(), LoginLocalDataSource.getInstance());
    }

    /**
     * Only the sales local source is given the Context; the login sources are created without it.
     */
    public static SalesDataSourceRepository provideSalesRepository(@NonNull Context context) {
        return SalesDataSourceRepository.getInstance(SalesRemoteDataSource.getInstance(), SalesLocalDataSource.getInstance(context));
    }
}
