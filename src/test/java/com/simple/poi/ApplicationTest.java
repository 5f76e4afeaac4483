/*
 * Checks that starting the application with a --server.port argument makes it accept connections
 * on that port.
 */
package com.simple.poi;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

class ApplicationTest {

    @Test
    void serviceStartsOnThePortGivenByArgs() throws Exception {
        int port;
        // Port 0 lets the OS pick a free port, and the socket is closed so the service can bind
        // it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Application.main(new String[]{"--server.port=" + port});
        try (Socket socket = new Socket("localhost", port)) {
            assertTrue(socket.isConnected());
        }
    }

}
