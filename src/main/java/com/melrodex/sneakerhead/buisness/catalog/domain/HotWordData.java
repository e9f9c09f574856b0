/*
 * Read-only wrapper around a list of strings, exposed as wordList.
 */
package com.melrodex.sneakerhead.buisness.catalog.domain;

import java.util.List;

public class HotWordData {
    private List<String> wordList;

    public List<String> getWordList() {
        return wordList;
    }
}
