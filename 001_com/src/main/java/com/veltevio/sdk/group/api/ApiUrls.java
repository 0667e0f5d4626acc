/*
 * Holds the server endpoints as mutable statics that default to the production hosts with
 * script-style paths. setEnvironment chooses the host by the test flag and the path style by the
 * dev flag, then rebuilds every derived URL. Callers must read the URLs after that call to see its
 * choice.
 */
package com.veltevio.sdk.group.api;

public class ApiUrls {

    private static String baseUrl    = "http://gamehub.example";
    private static String sqBaseUrl  = "http://forumhub.example";
    public static   String gameUrl    = baseUrl + "/game.php";
    public static   String postsUrl   = sqBaseUrl + "/ForumPosts.php";
    public static   String dataUrl    = sqBaseUrl + "/ForumData.php";
    public static   String groupUrl   = sqBaseUrl + "/ForumGroup.php";
    public static   String messageUrl = sqBaseUrl + "/ForumMessageCenter.php";

    /**
     * When devEnable is false, each URL is its host plus a ".php" script. When it is true, the
     * forum base ends in "/gamesdk/" and each path is a directory ending in a slash. gameUrl keeps
     * the same form in both cases.
     */
    public static void setEnvironment(boolean isTest, boolean devEnable) {
        if (!devEnable) {
            if (isTest) {
                baseUrl = "http://staging.gamehub.example";
                sqBaseUrl = "http://staging.forumhub.example";
            } else {
                baseUrl = "http://gamehub.example";
                sqBaseUrl = "http://forumhub.example";
            }

            // The static initializers concatenated these once at class load, so changing the bases
            // alone would not update them.
            gameUrl = baseUrl + "/game.php";
            postsUrl = sqBaseUrl + "/ForumPosts.php";
            dataUrl = sqBaseUrl + "/ForumData.php";
            groupUrl = sqBaseUrl + "/ForumGroup.php";
            messageUrl = sqBaseUrl + "/ForumMessageCenter.php";
        } else {
            if (isTest) {
                baseUrl = "http://staging.gamehub.example";
                sqBaseUrl = "http://staging.forumhub.example/gamesdk/";
            } else {
                baseUrl = "http://gamehub.example";
                sqBaseUrl = "http://forumhub.example/gamesdk/";
            }

            gameUrl = baseUrl + "/game.php";
            postsUrl = sqBaseUrl + "forumposts/";
            dataUrl = sqBaseUrl + "forumdata/";
            groupUrl = sqBaseUrl + "forumgroup/";
            messageUrl = sqBaseUrl + "message/";
        }

    }

}
