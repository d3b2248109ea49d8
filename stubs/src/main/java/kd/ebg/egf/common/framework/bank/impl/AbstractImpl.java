/* Stand-in for the host platform's base of bank services: the connection steps and process stages. */
package kd.ebg.egf.common.framework.bank.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import standin.Settings;

public abstract class AbstractImpl {
    public static final String PROCESS_PACK = "pack";
    public static final String PROCESS_CONNECTION = "connection";
    public static final String PROCESS_CONNECTED = "connected";
    public static final String PROCESS_PARSE = "parse";

    public ConnectionFactory getConnectionFactory() {
        return new ConnectionFactory();
    }

    public IConnection getConnection(ConnectionFactory factory) {
        return factory.getConnection();
    }

    public IConnection getFrontProxyConnection(ConnectionFactory factory) {
        return factory.getFrontProxyConnection();
    }

    public void openConnection(IConnection connection) throws IOException {
        connection.openConnection();
    }

    public OutputStream getOutputStream(IConnection connection) throws IOException {
        return connection.getOutputStream();
    }

    public InputStream getInputStream(IConnection connection) throws IOException {
        return connection.getInputStream();
    }

    public void send(OutputStream output, String message) throws IOException {
        output.write(message.getBytes(EBContext.getContext().getCharsetName()));
        output.flush();
    }

    public String recv(InputStream input) throws IOException {
        return new String(Settings.readAll(input), EBContext.getContext().getCharsetName());
    }
}
