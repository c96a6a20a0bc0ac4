/*
 * Contract for the socket side of a connection: binding a Socket to a request, starting it in
 * plain or secure mode, establishing a tunnel, and reporting the socket and whether it is
 * connected.
 */
package net.melroro;

import java.io.IOException;
import java.net.Socket;

import http.ConnectionBase;
import http.ConnectionListener;
import app.net.http.HttpRequest;
import callbacks.ExchangeCallback;

public interface SocketRoute extends ConnectionBase, ConnectionListener {

    public void connectSocket(Socket socket, HttpRequest request) throws IOException;
    public Socket getSocket();
    public void startConnection (Socket socket, HttpRequest request, boolean secure, ExchangeCallback callback) throws IOException;
    public void establishTunnel(boolean secure, ExchangeCallback callback) throws IOException;
    public boolean isConnected();

}
