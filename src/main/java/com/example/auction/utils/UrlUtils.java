package com.example.auction.utils;

/**
 * Base URLs of the server: online for the API and H5 pages, payUrl for orders and payment. The
 * system property auction.server points both at a server; runs and tests here set them to the
 * backend stand-in.
 */
public class UrlUtils {
    public static String online = System.getProperty("auction.server", "http://localhost:8080");
    public static String payUrl = online;
}
