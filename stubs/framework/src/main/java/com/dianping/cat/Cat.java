package com.dianping.cat;

import com.dianping.cat.message.Transaction;

/** Stand-in for the CAT monitoring client (not served by any registry): transactions that report nowhere. */
public final class Cat {

    private Cat() {
    }

    public static Transaction newTransaction(String type, String name) {
        return new Transaction();
    }
}
