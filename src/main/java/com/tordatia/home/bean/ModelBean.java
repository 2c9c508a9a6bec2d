/*
 * Describes one scene mode with its ID, internal and display names, delay, enabled flag, index and
 * an isService marker for the default mode. Every field is a string. Nothing here converts the
 * delay, flag or index to numbers or booleans, so callers parse or compare the text themselves.
 */
package com.tordatia.home.bean;

/**
 * 宜家模式
 * 
 * 
 */
public class ModelBean {

	private String SceneID;

	private String SceneName;

	private String SceneDisplayName;

	/**
	 * Kept as text, so a numeric delay must be parsed by the caller, and a non-numeric value is
	 * not caught here.
	 */
	private String SceneDelay;

	/**
	 * A string rather than a boolean, so checks must use equals against the exact stored text.
	 */
	private String Enabled;

	/**
	 * Also a string. If a list is sorted by it as text, "10" comes before "2".
	 */
	private String index;
	/**
	 * 判断是否为默认模式
	 */
	private String isService;

	/**
	 * Arguments are stored in declaration order. sceneID, sceneName and the other capitalized
	 * fields need no this prefix because they differ from their parameters in case, while index
	 * and isService do need it.
	 */
	public ModelBean(String sceneID, String sceneName,
			String sceneDisplayName, String sceneDelay, String enabled,
			String index, String isService) {
		super();
		SceneID = sceneID;
		SceneName = sceneName;
		SceneDisplayName = sceneDisplayName;
		SceneDelay = sceneDelay;
		Enabled = enabled;
		this.index = index;
		this.isService = isService;
	}

	public ModelBean() {
		super();
	}

	public String getSceneID() {
		return SceneID;
	}

	public void setSceneID(String sceneID) {
		SceneID = sceneID;
	}

	public String getSceneName() {
		return SceneName;
	}

	public void setSceneName(String sceneName) {
		SceneName = sceneName;
	}

	public String getSceneDisplayName() {
		return SceneDisplayName;
	}

	public void setSceneDisplayName(String sceneDisplayName) {
		SceneDisplayName = sceneDisplayName;
	}

	public String getSceneDelay() {
		return SceneDelay;
	}

	public void setSceneDelay(String sceneDelay) {
		SceneDelay = sceneDelay;
	}

	public String getEnabled() {
		return Enabled;
	}

	public void setEnabled(String enabled) {
		Enabled = enabled;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getIsService() {
		return isService;
	}

	public void setIsService(String isService) {
		this.isService = isService;
	}

	/**
	 * Prints all seven fields in declaration order inside brackets.
	 */
	@Override
	public String toString() {
		return "ModelBean [SceneID=" + SceneID + ", SceneName=" + SceneName
				+ ", SceneDisplayName=" + SceneDisplayName + ", SceneDelay="
				+ SceneDelay + ", Enabled=" + Enabled + ", index=" + index
				+ ", isService=" + isService + "]";
	}

}
