package com.zalbevex.news;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the news server, which can't be had here. From the folder it is given it serves
 * /news/PACKAGE as PACKAGE.json and /news/PACKAGE/FILE (the news icon) as FILE, and answers 404
 * for what the folder lacks. Runs reach it as their HTTP proxy (http.proxyHost, http.proxyPort).
 */
public class NewsServer {

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/news/", exchange -> serve(folder, exchange));
        server.start();
        return server;
    }

    private static void serve(File folder, HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/news/".length()).split("/");
        boolean news = path.length == 1;
        File file = new File(folder, news ? path[0] + ".json" : path[path.length - 1]);
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", news ? "application/json" : "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
