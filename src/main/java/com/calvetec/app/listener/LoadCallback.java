package com.calvetec.app.listener;

import java.util.HashMap;
import java.util.List;

public interface LoadCallback {

    void onLoaded(HashMap<String, List<String>> categoryProductMap, boolean force);

    void onFailed();
}
