/*
 * Returns the version-check path and parses its JSON reply into a VersionModel with Gson.
 */
package com.zenvalor.model.impl;

import com.google.gson.Gson;
import com.zenvalor.model.VersionModel;

public class VersionModelImpl extends BaseApiModelImpl {

	public String getVersionUrl() {
		return "/app_version.php";
	}

	public VersionModel getVersion(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, VersionModel.class);
	}
}
