/*
 * Stand-in for the host platform's connection factory: HTTP connections to the front machine named
 * by the current bank login's front entries (ip, port); the front-proxy connection uses the login
 * parameter file_Port when it is set.
 */
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.conf.IParameter;

public class ConnectionFactory {

    public IConnection getConnection() {
        IParameter parameter = EBContext.getContext().getParameter();
        return new HttpConnection(parameter.getFrontParameter("ip"), parameter.getFrontParameter("port"));
    }

    public IConnection getFrontProxyConnection() {
        IParameter parameter = EBContext.getContext().getParameter();
        String port = parameter.getBankParameter("file_Port");
        if (port == null || port.isEmpty()) {
            port = parameter.getFrontParameter("port");
        }
        return new HttpConnection(parameter.getFrontParameter("ip"), port);
    }

    private static class HttpConnection implements IConnection {
        private final String address;
        private HttpURLConnection connection;

        HttpConnection(String ip, String port) {
            this.address = "http://" + ip + ":" + port + "/";
        }

        @Override
        public void openConnection() throws IOException {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            connection.connect();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return connection.getOutputStream();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return connection.getInputStream();
        }
    }
}
