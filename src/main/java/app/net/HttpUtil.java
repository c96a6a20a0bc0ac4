/*
 * Static helpers for HTTP work: reading a text body, downloading to a file, posting a URL-encoded
 * form, and fetching a numeric time value. Two client stacks are used: java.net connections for
 * the text read and the streamed download, and a DefaultHttpClient for the buffered download and
 * form post. Results come back as return values (false, 0, null or an empty builder on failure) or
 * through the DownloadListener and ResultCallback interfaces. Each method opens and releases its
 * own connection, so no state is shared between calls.
 */
package app.net;

import a9.BasicNameValuePair;

import app.ads.ClientProtocolException;
import app.ads.HttpClient;
import app.http.Header;
import app.http.HttpResponse;
import app.net.http.HttpGet;
import app.net.http.HttpPost;
import app.net.http.HttpUriRequest;
import app.request.UrlEncodedFormEntity;

import d9.EntityUtils;

import http.StreamOwner;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import u8.DefaultHttpClient;

public final class HttpUtil {
    /**
     * Returns the parsed body of the time endpoint, or 0 on any failure. httpGet never returns
     * null, so on a non-200 reply it hands back an empty builder; parseLong("") then throws
     * NumberFormatException, which the catch turns into 0.
     */
    public static long fetchServerTime() {
        try {
            StringBuilder timeStr = httpGet("http://www.timeservice.example/api/time.php");
            if (timeStr != null) {
                return Long.parseLong(timeStr.toString());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Streams the URL to destFile and reports progress to the listener, which may be null. Returns
     * true only after the whole body is written and onComplete has run. Every failure path calls
     * onError with the exception text and returns false.
     */
    public static boolean downloadFile(String url, File destFile, final DownloadListener listener) {
        URL u;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            if (listener != null) {
                listener.onError(e.toString());
            }
            return false;
        }
        InputStream is = null;
        FileOutputStream os = null;
        try {
            URLConnection con = u.openConnection();
            // Taken before reading; URLConnection reports -1 when the length is unknown, and the
            // listener receives it unchanged.
            final int totalLength = con.getContentLength();
            is = con.getInputStream();
            byte[] bs = new byte[1204];
            int len;
            int progress = 0;
            File pf = destFile.getParentFile();
            if (!pf.exists()) {
                pf.mkdirs();
            }
            os = new FileOutputStream(destFile);
            while ((len = is.read(bs)) != -1) {
                // Progress is cumulative. For example, chunks of 1204 and 500 bytes produce
                // onProgress(1204, total) and then onProgress(1704, total).
                progress += len;
                if (listener != null) {
                    listener.onProgress(progress, totalLength);
                }
                os.write(bs, 0, len);
            }
            if (listener != null) {
                listener.onComplete(destFile);
            }
            return true;
        }
        catch (FileNotFoundException e) {
            if (listener != null) {
                listener.onError(e.toString());
            }
            return false;
        }
        catch (IOException e) {
            if (listener != null) {
                listener.onError(e.toString());
            }
            return false;
        }
        finally {
            // The output file is closed before the input stream. Each close has its own try, so a
            // failure in one does not skip the other.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    } // downloadFile

    /**
     * Compresses with DeflaterOutputStream, which writes zlib-wrapped deflate data. The stream is
     * closed before toByteArray so the final compressed block is written to out. If an error
     * occurs, it is printed and whatever bytes were produced so far are returned.
     */
    private static byte[] deflate(byte[] input) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.util.zip.DeflaterOutputStream dos = null;
        try {
            dos = new java.util.zip.DeflaterOutputStream(out);
            dos.write(input);
            dos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (dos != null){
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return out.toByteArray();
    }

    /**
     * Reads the whole body into memory, then writes it to file. Returns false for a non-200 status
     * or a failed write or close. IOExceptions from the request are rethrown to the caller.
     */
    public static boolean downloadViaHttpClient(File file, String url) throws IOException {
        boolean isSuccess = false;
        String filePath = file.getAbsolutePath();
        BufferedOutputStream bw = null;
        HttpClient httpClient = null;
        try {
            httpClient = new DefaultHttpClient();
            HttpGet request = buildUrl(url, null, null);
            HttpResponse response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            // The returned false still passes through the finally block below, so the client is
            // shut down on this path too.
            if (statusCode != 200) {
                StringBuffer errorMsg = new StringBuffer();
                errorMsg.append("httpStatus:");
                errorMsg.append(response.getStatusLine().getStatusCode());
                errorMsg.append(response.getStatusLine().getReasonPhrase());
                errorMsg.append(", Header: ");
                for (Header header: response.getAllHeaders()) {
                    errorMsg.append(header.getName()).append(":").append(header.getValue());
                }
                return false;
            }
            byte[] b = EntityUtils.toByteArray(response.getEntity());
            // Tracks whether the write finished. On failure the finally closes quietly; on success
            // the stream stays open so the explicit close below can turn a close error into false.
            boolean written = false;
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                bw = new BufferedOutputStream(new FileOutputStream(filePath));
                bw.write(b);
                written = true;
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // on a failed write the stream is closed quietly
                if (!written && bw != null){
                    try {
                        bw.close();
                    } catch (Exception e) {
                    }
                }
            }
            if (!written) {
                return false;
            }
            try {
                bw.close();
            } catch (Exception e) {
                return false;
            }
            isSuccess = true;
        }
        catch (ClientProtocolException e) {
            throw e;
        }
        catch (IOException e) {
            throw e;
        } finally {
            if(httpClient != null){
                try {
                    httpClient.getConnectionManager().shutdown();
                } catch (Exception e) {
                    // This only changes the result when control reaches the final return; a return
                    // false taken earlier has already fixed its value.
                    isSuccess = false;
                }
            }
        }
        return isSuccess;
    } // downloadViaHttpClient

    /**
     * Always returns a non-null builder, which is empty on a non-200 code or any exception. Lines
     * are appended without separators, so a two-line body "12\n34" comes back as "1234". Timeouts
     * are 15 s to connect and 60 s per read.
     */
    public static StringBuilder httpGet(String serverURL) {
        final StringBuilder result = new StringBuilder();
        BufferedReader reader = null;
        InputStream is = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) (new URL(serverURL).openConnection());
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("Accept", "application/json");
            connection.connect();
            int code = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {
                is = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String strLine;
                while ((strLine = reader.readLine()) != null) {
                    result.append(strLine);
                }
            }
        }
        catch (MalformedURLException e) {
            // MalformedURLException 是 IOException 的子类，需要在它们前
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (reader != null)
                    reader.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null != connection)
                connection.disconnect();
        }
        return result;
    } // httpGet

    public static String fileNameFromUrl(String url) {
        try {
            URL u = new URL(url);
            String path = u.getPath();
            return path.substring(path.lastIndexOf("/") + 1); // index of / is valid
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Progress is reported once per chunk read. onComplete receives the destination file after all
     * bytes are written, and onError receives the exception's toString text.
     */
    public interface DownloadListener {
        public void onProgress(int progress, int totalLength);
        public void onComplete(File file);
        public void onError(String reason);
    }

    /**
     * As used by postForm, errorCode 1 carries the UTF-8 response body, and 0 carries a failure
     * message or exception text.
     */
    public interface ResultCallback {
        public void onResult(int errorCode, String data);
    }
//-----------------------------------------------------------------------------
// Post-Form
//-----------------------------------------------------------------------------
    public static void postForm(String path, HashMap<String, String> m,
                                ResultCallback cb, boolean withGzip)
    {
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(m.size());
        InputStream is = null;
        r8.StringEntity entity = null;
        DefaultHttpClient httpClient = null;
        try {
            HttpUriRequest httppost = new HttpPost(path);
            for (Map.Entry<String, String> e: m.entrySet()) {
                String key = e.getKey();
                String value = e.getValue();
                nameValuePairs.add(new BasicNameValuePair(key, value));
            }
            entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            // Pulls the encoded form bytes back out of the entity and sends their deflated form,
            // sized by the compressed length, instead of the plain entity.
            if (withGzip) {
                InputStream gis = entity.getInputStream();
                byte[] bs = new byte[gis.available()];
                gis.read(bs);

                byte[] gbs = deflate(bs);
                is = new ByteArrayInputStream(gbs);

                httppost.setEntity(new r8.InputStreamEntity(is, gbs.length));
            }
            else {
                httppost.setEntity(entity);
            }

            httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httppost);
            int httpStatusCode = response.getStatusLine().getStatusCode();
            // Only status 200 counts as success. Any other code reaches the callback as 0 with the
            // status in the message.
            if (httpStatusCode == 200) {
                StreamOwner respEntity = response.getEntity();
                String respBody = EntityUtils.toString(respEntity, "utf-8");
                if (cb != null) {
                    cb.onResult(1, respBody);
                }
            }
            else {
                if (cb != null) {
                    cb.onResult(0, "post failed, httpStatusCode=" + httpStatusCode);
                }
            }
        }
        catch (Exception e) {
            if (cb != null) {
                cb.onResult(0, e.toString());
            }
        }

        if (is != null) {
            try {
                is.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (httpClient != null) {
            try {
                httpClient.getConnectionManager().shutdown();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        nameValuePairs.clear();
    } // postForm

    private static HttpGet buildUrl(String base, Map<String, String> params,
                                    String encode) {
        StringBuffer sb = new StringBuffer(base);
        if (params != null) {
            boolean hasParam = (base.indexOf('?') == -1) ? false : true;
            for (final String key: params.keySet()) {
                if (!hasParam) {
                    sb.append('?');
                    hasParam = true;
                }
                else {
                    sb.append('&');
                }
                sb.append(key).append('=');
                try {
                    String value = params.get(key);
                    // A null value becomes an empty string, producing "key=".
                    value = (value == null) ? "" : value;
                    sb.append(URLEncoder.encode(value, encode));
                }
                catch (UnsupportedEncodingException e) {
                    // ignore
                }
            }
        }
        return new HttpGet(sb.toString());
    } // buildUrl
} // HttpUtil
