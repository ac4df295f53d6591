/*
 * The Vimeo API endpoint for listing videos, plus the request/complete code pair used to look up a
 * video URL.
 */
package kr.co.zaltanex.zillernoraebang.construct;

public interface VimeoConst {

    //region * VIMEO URL
    // Vimeo Request URL for find Vimeo Video Url
    String VIMEO_URL_VIDEO = "https://api.vimeo.com/me/videos?";
    //endregion

    //region * CONNECTION CODE
    int VIMEO_REQUEST_VIDEO_URL = 16061309;
    /**
     * One more than the request code; both differ from every code in VassConst.
     */
    int VIMEO_COMPLETE_VIDEO_URL = 16061310;
    //endregion

}
