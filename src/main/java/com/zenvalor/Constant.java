/*
 * Supplies two fixed choice lists of Chinese labels: four between-class break periods used as
 * appointment times, and six school names. Each call builds a new list, so a caller can change its
 * copy without affecting anyone else.
 */
package com.zenvalor;

import java.util.ArrayList;
import java.util.List;

public class Constant {

    public static List<String> getAppointTime(){
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add("第一节课课间");
        arrayList.add("第三节课课间");
        arrayList.add("第六节课课间");
        arrayList.add("第八节课课间");
        return arrayList;
    }

    public static List<String> getSchool(){
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add("绥芬河市高级中学");
        arrayList.add("绥芬河市第一中学");
        arrayList.add("绥芬河市第二中学");
        arrayList.add("绥芬河市第三中学");
        arrayList.add("绥芬河市职业高中");
        arrayList.add("绥芬河市黑大俄语学校");
        return arrayList;
    }
}
