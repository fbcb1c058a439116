package com.game.graphics;

/**
 * 只出现于索引图/压缩图才会使用到
 */
public enum RgbGuad {
    /**
     * Each depth paired with its palette entry count; 24 and 32 bit images have no palette.
     */
    BC_1(1, 2),
    BC_4(4, 16),
    BC_8(8, 256),
    BC_24(24, 0),
    BC_32(32, 0);
    
    RgbGuad(int bitCount, int guad) {
        this.bitCount = bitCount;
        this.guad = guad;
    }
    
    private int bitCount;
    
    public int getBitCount() {
        return bitCount;
    }
    
    private int guad;
    /**
     * Bytes per palette entry: blue, green, red, reserved.
     */
    public static final int LENGTH = 4;
    
    public int getGuad() {
        return guad;
    }
    
    /**
     * Any depth other than 1, 4, 8, 24 or 32 throws UnsupportedOperationException.
     */
    public static int getGuad(final int bitCount) {
        switch (bitCount) {
        
            case 1:
                return RgbGuad.BC_1.getGuad();
            case 4:
                return RgbGuad.BC_4.getGuad();
            case 8:
                return RgbGuad.BC_8.getGuad();
            case 24:
                return RgbGuad.BC_24.getGuad();
            case 32:
                return RgbGuad.BC_32.getGuad();
            default:
                throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Reverse lookup from palette entry count; 0 always maps to 32 bits, never 24.
     */
    public static int getBitCount(int grud) {
        switch (grud) {
            case 2:
                return RgbGuad.BC_1.getBitCount();
            case 16://4位
            case 65536://4位
                return RgbGuad.BC_4.getBitCount();
            case 256:
                return RgbGuad.BC_8.getBitCount();
            case 0:
                return RgbGuad.BC_32.getBitCount();
            default:
                throw new UnsupportedOperationException("grud:"+grud);
        }
    }
    
    
}
