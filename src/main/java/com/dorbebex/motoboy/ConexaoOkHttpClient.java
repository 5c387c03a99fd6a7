package com.dorbebex.motoboy;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts forms to the server with one shared client.
 */
public class ConexaoOkHttpClient {

    private static final OkHttpClient CLIENTE = new OkHttpClient();

    /**
     * Returns the reply body. Throws when the request fails or the answer is not 2xx.
     */
    public static String executaHttpPost(String url, FormBody body) throws IOException {

        Request request = new Request.Builder().url(url).post(body).build();

        try (Response response = CLIENTE.newCall(request).execute()) {

            if (!response.isSuccessful()) {
                throw new IOException("resposta " + response.code() + " de " + url);
            }

            return response.body().string();
        }
    }
}
