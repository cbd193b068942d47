/*
 * Shared constants for network requests: a default page size, the android platform value, an
 * encoding name and the short parameter keys sent to the server. Fields of an interface are
 * implicitly public static final. RequestParamBuilder reads them through a static import.
 */
package com.evverel.network.utils;

public interface NetworkConstants {

    //CONSTANTS
    int DEFAULT_PAGING_LIMIT = 25;
    String ANDROID = "android";

    //Param names
    String UTF_8_ENCODING = "UTF-8";
    /**
     * The key is "uid" despite the constant's name, and RequestParamBuilder.userId sends the user
     * id under it.
     */
    String USERNAME = "uid";
    String LIMIT = "limit";
    String GMT_OFFSET = "gmt_offset";
    String OFFSET = "offset";
    String TIME_STAMP = "ts";
    String FROM_TIMESTAMP = "from";
    String TO_TIMESTAMP = "to";
    String DEVICE_ID = "did";
    String PASSWORD = "pass";
    String USERS = "users";
    String SEARCH = "search";
    String QUESTION_ID = "qid";
    String TOKEN = "token";
    String TYPE = "type";
    String QUESTION = "question";
    String REASON = "reason";
    String ANSWER = "answer";
    String BODY = "body";
    String JSON = "json";
    String DATA = "data";
    String AID = "aid";
    String FILE_NAME = "filename";
    String SIZE = "size";
    String SEQUENCE_ID = "sequence_id";
    String SERVICE = "service";
    String SHARING = "sharing";
    String NAME = "name";
    String SERVICE_TWITTER = "twitter";
    String SERVICE_FACEBOOK = "fb";
    String SETTINGS = "settings";
    String REQUEST_TOKEN = "rt";

}
