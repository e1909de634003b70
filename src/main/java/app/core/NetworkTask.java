/*
 * Reads HTTP response bodies into memory and checks device connectivity, on top of
 * BaseNetworkTask. The static readStream drains a connection's input stream in 1 KB chunks and
 * needs no instance. isNetworkConnected needs the runtime to be initialized before it asks the
 * connectivity service. isSupported returns false without any condition.
 */
package app.core;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class NetworkTask extends BaseNetworkTask {
    public NetworkTask(RequestHost requestHost) {
        super(requestHost);
    }

    /**
     * Buffers the whole body in memory; the finally block closes the stream even when a read
     * throws, but if getInputStream itself throws, inputStream is still null and nothing is
     * closed.
     */
    public static byte[] readStream(HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            inputStream = httpURLConnection.getInputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                // A result of -1 (end of stream) or 0 stops the loop, so only the bytes read so
                // far are returned.
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            return byteArrayOutputStream.toByteArray();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    @Override // app.core.BaseNetworkTask
    public final boolean isSupported() {
        return false;
    }

    public final boolean isNetworkConnected() {
        NetworkInfo networkInfo;
        // Must run before the runtime's context is used below.
        checkInitialized();
        ConnectivityManager connectivityManager = (ConnectivityManager) ((AppRuntime) this.runtime).context.getSystemService("connectivity");
        NetworkInfo activeNetwork = null;
        if (connectivityManager != null) {
            try {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (SecurityException ignored) {
                networkInfo = null;
            }
            activeNetwork = networkInfo;
        }
        // A missing connectivity service, no active network, or a network that is not connected
        // all give false.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
