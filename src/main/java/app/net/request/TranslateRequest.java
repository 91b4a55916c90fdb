package app.net.request;

import sdk.cloud.common.log.Logger;

import app.net.model.ApiModel;
import framework.handler.JsonResponseHandler;
import framework.http.HttpManager;
import sdk.cloud.net.util.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>translate current input words using youdao-api service.</p>
 *
 * [url] http://fanyi.youdao.com/openapi.do
 * [type] data
 * [doctype] json
 * [version] 1.1
 * [q] text to translate,should be encoded in utf-8.
 * [only] translate | dict
 */
public abstract class TranslateRequest extends JsonResponseHandler {

    /**
     * Must end with "q=", because translate() appends the encoded text directly.
     */
    private static final String TRANSLATE_URL = "http://fanyi.youdao.com/openapi.do" +
            "?keyfrom=YOUR_KEYFROM" +
            "&key=YOUR_API_KEY" +
            "&type=data" +
            "&doctype=json" +
            "&version=1.1" +
            "&only=translate" +
            "&q=";

    /**
     * translate result error code reference to youdao api documents, define here.
     */
    private static final int DICT_ERROR_CODE_SUCCESS = 0;

    public TranslateRequest() {
        super(true);
    }

    /**
     * <p>parse translate result from response of translate service.</p>
     * <p></p>
     * <p/>
     * <h4>result sample as follow:</h4>
     * {"from":"en","to":"zh-CHS","error_code":"0","trans_result":[{"src":"hello world","dst":"Hello world"}]}
     * <p/>
     * <br/>
     *
     * @param response JSONObject example data sample reference to the API.
     */
    private void parseResult(JSONObject response) {

        TranslateResponse result = new TranslateResponse();
        result.parse(response);

        String translation = "";

        if (result.transResult != null) {
            for (int i = 0; i < result.transResult.size(); i++) {
                TransSentence sentence = result.transResult.get(i);
                if (i < result.transResult.size() - 1) {
                    translation = StringUtils.concat(translation, sentence.dst, "\n");
                } else {
                    translation = StringUtils.concat(translation, sentence.dst);
                }
            }
        }

        onTranslated(result.errorCode, translation);
    }

    /**
     * @see #parseResult(org.json.JSONObject)
     */
    private void parseDict(JSONObject response) {

        DictResponse result = new DictResponse();
        result.parse(response);

        String translation = "";

        // Entries are joined with newlines and none after the last, so ["a","b"] gives "a\nb". A
        // null list gives "".
        if (result.translation != null) {
            for (int i = 0; i < result.translation.size(); i++) {
                String trans = result.translation.get(i);
                if (i < result.translation.size() - 1) {
                    translation = StringUtils.concat(translation, trans, "\n");
                } else {
                    translation = StringUtils.concat(translation, trans);
                }
            }
        }

        onTranslated(result.errorCode, translation);
    }

    @Override
    protected void onJson(int statusCode, JSONObject response) {
        Logger.info("code: ", Integer.toString(statusCode));
        // Every JSON reply is read as a dict response, whatever the status. Non-JSON failures go
        // to onFailure, which only logs, so onTranslated is not called then.
        parseDict(response);
    }

    protected void onFailure(int statusCode, IOException exception) {
        Logger.info("code: ", Integer.toString(statusCode));
    }

    /**
     * <p>translate the words.</p>
     *
     * @param words String
     * @return true if the request was sent
     */
    public boolean translate(String words) {
        Logger.info("words: ", words);
        // Null or empty input sends nothing, returns false and triggers no callback.
        if (StringUtils.isEmpty(words)) {
            return false;
        } else {

            try {
                // Encoded as UTF-8, so "hello world" is appended as "hello+world".
                String url = StringUtils.concat(TRANSLATE_URL, URLEncoder.encode(words, "UTF-8"));
                Logger.info("url:", url);
                HttpManager.getInstance().send(url, this);
                return true;
            } catch (UnsupportedEncodingException e) {
                Logger.error(e);
            }
            return false;
        }
    }

    /**
     * <p>on translated result callback.</p>
     *
     * @param errorCode int zero if success .
     * @param result    String
     */
    public abstract void onTranslated(int errorCode, String result);

    public static class TransSentence extends ApiModel {

        /**
         * auto translation original words.
         */
        private String src;

        /**
         * translated result.
         */
        private String dst;

        @Override
        public void parse(JSONObject json) {
            if (null != json) {
                src = json.optString("src");
                dst = json.optString("dst");
            }
        }

    }

    /**
     * <p>separate special response data for dict api.</p>
     */
    private class DictResponse extends ApiModel {

        /**
         * Stays -1 when parse gets a null object, so onTranslated then receives -1.
         */
        int errorCode = -1;
        String query;
        List<String> translation;

        @Override
        public void parse(JSONObject json) {
            if (null != json) {
                // optInt returns 0 when the key is missing or not numeric, so such a reply reads
                // as success.
                errorCode = json.optInt("errorCode");
                query = json.optString("query");
                translation = ApiModel.parseStringList((String) null, json.optJSONArray("translation"));
                if (errorCode == DICT_ERROR_CODE_SUCCESS) {
                    errorCode = DICT_ERROR_CODE_SUCCESS;
                }
            }
        }
    }

    /**
     * <p>response object translated by translation api service.</p>
     */
    private class TranslateResponse extends ApiModel {

        int errorCode = -1;
        String from;
        String to;
        List<TransSentence> transResult;
        String errorMsg;

        @Override
        public void parse(JSONObject json) {
            if (null != json) {
                errorCode = json.optInt("error_code");
                errorMsg = json.optString("error_msg");
                from = json.optString("from");
                to = json.optString("to");
                transResult = ApiModel.parseList(TransSentence.class, json.optJSONArray("trans_result"));
            }
        }

    }

}
