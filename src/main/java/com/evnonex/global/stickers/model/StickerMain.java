package com.evnonex.global.stickers.model;

import java.io.Serializable;

/**
 * The stickers of one category, as the sticker server lists them.
 */
public class StickerMain implements Serializable {
    private int cat_id;
    private StickerItem[] items;

    public int getCat_id() {
        return cat_id;
    }

    public StickerItem[] getItems() {
        return items;
    }
}
