/*
 * Holds a result image string and a list of WordsResultBean entries, each holding one words
 * string.
 */
package com.fenrator.hhh.h5new.responsebean;

import java.util.List;

public class GetTakepicRsp {
    public String resultImgae;
    public List<WordsResultBean> wordsResult;
    public class WordsResultBean{
        public String words;
    }
}
