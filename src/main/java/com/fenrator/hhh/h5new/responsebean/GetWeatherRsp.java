/*
 * Holds city-level text plus a forecast list of ForecastBean entries; every value, both wendu
 * fields included, is a String and needs parsing before arithmetic.
 */
package com.fenrator.hhh.h5new.responsebean;

import java.util.List;

public class GetWeatherRsp {

    public String city;
    public String ganmao;
    public String wendu;
    public List<ForecastBean> forecast;

    public class ForecastBean {

        public String date;
        public String fengli;
        public String fengxiang;
        public String high;
        public String low;
        public String type;
        public String wendu;
    }
}
