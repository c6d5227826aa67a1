package com.alvato.rehab.rest;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import retrofit.Converter;

/**
 * Reads a response body as plain text, and sends a String body as plain text, for Call<String>
 * such as propertyData (the XML of the property-data service).
 */
public class ToStringConverter implements Converter<String> {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

    @Override
    public String fromBody(ResponseBody body) throws IOException {
        try {
            return body.string();
        } finally {
            body.close();
        }
    }

    @Override
    public RequestBody toBody(String value) {
        return RequestBody.create(TEXT, value);
    }
}
