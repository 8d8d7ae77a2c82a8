package com.cmcm.cmgame.cube;

/**
 * The page the cards are shown on: its scene (under which the cards' descs are kept), the page
 * and source names for reports, and the tab, cube and template ids.
 */
public class CubeContext {
    private final String scene;
    private String pageName;
    private String source;
    private String tabId;
    private String cubeId;
    private String templateId;

    /**
     * Page name, source, tab, cube and template ids all start as the scene.
     */
    public CubeContext(String scene) {
        this.scene = scene;
        this.pageName = scene;
        this.source = scene;
        this.tabId = scene;
        this.cubeId = scene;
        this.templateId = scene;
    }

    public String getName() {
        return scene;
    }

    public String getScene() {
        return scene;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getCubeId() {
        return cubeId;
    }

    public void setCubeId(String cubeId) {
        this.cubeId = cubeId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
