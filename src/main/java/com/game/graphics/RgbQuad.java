/*
 * Links each supported BMP bit depth to its palette entry count and converts in both directions.
 * BitmapFactory uses it to check palettes and to compute the pixel offset.
 */
package com.game.graphics;

/**
 * 只出现于索引图/压缩图才会使用到
 */
public enum RgbQuad {
    /**
     * Each constant pairs a bit depth with its palette entry count; 24 and 32 bits have no
     * palette.
     */
    BC_1(1, 2),
    BC_4(4, 16),
    BC_8(8, 256),
    BC_24(24, 0),
    BC_32(32, 0);
    
    RgbQuad(int bitCount, int quadCount) {
        this.bitCount = bitCount;
        this.quadCount = quadCount;
    }
    
    private int bitCount;
    
    public int getBitCount() {
        return bitCount;
    }
    
    private int quadCount;
    /**
     * Bytes per palette entry, so an 8-bit palette takes 256 * 4 = 1024 bytes.
     */
    public static final int LENGTH = 4;
    
    public int getQuadCount() {
        return quadCount;
    }
    
    /**
     * Any depth other than 1, 4, 8, 24 or 32 throws UnsupportedOperationException.
     */
    public static int getQuadCount(final int bitCount) {
        switch (bitCount) {
        
            case 1:
                return RgbQuad.BC_1.getQuadCount();
            case 4:
                return RgbQuad.BC_4.getQuadCount();
            case 8:
                return RgbQuad.BC_8.getQuadCount();
            case 24:
                return RgbQuad.BC_24.getQuadCount();
            case 32:
                return RgbQuad.BC_32.getQuadCount();
            default:
                throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Reverse lookup: 16 and 65536 both give 4, and 0 gives 32, never 24. Any other count throws,
     * with the count in the message.
     */
    public static int getBitCount(int quadCount) {
        switch (quadCount) {
            case 2:
                return RgbQuad.BC_1.getBitCount();
            case 16://4位
            case 65536://4位
                return RgbQuad.BC_4.getBitCount();
            case 256:
                return RgbQuad.BC_8.getBitCount();
            case 0:
                return RgbQuad.BC_32.getBitCount();
            default:
                throw new UnsupportedOperationException("grud:"+quadCount);
        }
    }
    
    
}
