/*
 * Holds one included service's icon resource id and name. Unlike the response beans it has
 * setters, so it can be filled in code.
 */
package com.cylaza.mtalk.pinganxin.model;

/**
 * @Description 平安信包含的服务: icon resource and name
 */
public class ServiceBean {

    private int serviceIconId;
    private String serviceName;

    public int getServiceIconId() {
        return serviceIconId;
    }

    public void setServiceIconId(int serviceIconId) {
        this.serviceIconId = serviceIconId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
