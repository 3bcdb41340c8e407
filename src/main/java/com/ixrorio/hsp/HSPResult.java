package com.ixrorio.hsp;

/**
 * Outcome of an SDK call: a category and a code, where code 0 is success.
 */
public class HSPResult {
    private final String mCategory;
    private final int mCode;

    private HSPResult(String category, int code) {
        mCategory = category;
        mCode = code;
    }

    public static HSPResult getResult(String category, int code) {
        return new HSPResult(category, code);
    }

    public String getCategory() {
        return mCategory;
    }

    public int getCode() {
        return mCode;
    }

    public boolean isSuccess() {
        return mCode == 0;
    }
}
