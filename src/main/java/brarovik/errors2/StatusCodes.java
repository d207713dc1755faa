/*
 * Lists fixed numeric status codes as public constants and wraps a single int code in an instance
 * with a getter. The constants are static and tied to no instance; the constructor takes any int
 * without checking it against them.
 */
package brarovik.errors2;

import brarovik.annotation.ApiMarker;

/** Known status codes and a holder for a single code. */
@ApiMarker
public class StatusCodes {
    /**
     * Codes lie between 17000 and 17499 but skip numbers such as 17001 and 17003, so they are not
     * a dense range.
     */
    @ApiMarker
    public static final int CODE_17000 = 17000;
    @ApiMarker
    public static final int CODE_17002 = 17002;
    @ApiMarker
    public static final int CODE_17004 = 17004;
    @ApiMarker
    public static final int CODE_17005 = 17005;
    @ApiMarker
    public static final int CODE_17006 = 17006;
    @ApiMarker
    public static final int CODE_17007 = 17007;
    @ApiMarker
    public static final int CODE_17008 = 17008;
    @ApiMarker
    public static final int CODE_17009 = 17009;
    @ApiMarker
    public static final int CODE_17010 = 17010;
    @ApiMarker
    public static final int CODE_17011 = 17011;
    @ApiMarker
    public static final int CODE_17012 = 17012;
    @ApiMarker
    public static final int CODE_17014 = 17014;
    @ApiMarker
    public static final int CODE_17015 = 17015;
    @ApiMarker
    public static final int CODE_17016 = 17016;
    @ApiMarker
    public static final int CODE_17017 = 17017;
    @ApiMarker
    public static final int CODE_17020 = 17020;
    @ApiMarker
    public static final int CODE_17021 = 17021;
    @ApiMarker
    public static final int CODE_17023 = 17023;
    @ApiMarker
    public static final int CODE_17024 = 17024;
    @ApiMarker
    public static final int CODE_17025 = 17025;
    @ApiMarker
    public static final int CODE_17026 = 17026;
    @ApiMarker
    public static final int CODE_17028 = 17028;
    @ApiMarker
    public static final int CODE_17495 = 17495;
    @ApiMarker
    public static final int CODE_17499 = 17499;

    /**
     * Set only by the constructor; no method here changes it afterwards.
     */
    private int code;

    /**
     * Stores the value as given: new StatusCodes(17011).getCode() returns 17011, and an unlisted
     * value such as 1 is kept too.
     */
    public StatusCodes(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
