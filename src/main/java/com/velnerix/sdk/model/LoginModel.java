package com.velnerix.sdk.model;

import java.util.List;

/**
 * The demo login answer that LoginModelJson parses with Gson: the areas and the result flag.
 */
public class LoginModel extends BaseModel {

    private List<String> areas;

    private boolean result;

    public List<String> getAreas() {
        return areas;
    }

    public boolean isResult() {
        return result;
    }
}
