/*
 * Province entry for a picker: a name and its cities, where each city holds a list of area names,
 * giving a province, city, area hierarchy.
 */
package com.eldatix.gamecenter.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class ProvinceJsonBean implements IPickerViewData {

    public String name;
    public List<CityBean> city;

    /**
     * The field is named city, but the accessors say CityList; both refer to the same list.
     */
    public List<CityBean> getCityList() {
        return city;
    }

    public String getName() {
        return name;
    }

    /**
     * IPickerViewData asks for the row label, and the province name is returned unchanged.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public void setCityList(List<CityBean> cityList) {
        this.city = cityList;
    }

    public void setName(String name) {
        this.name = name;
    }


    public static class CityBean {

        public String name;
        public List<String> area;

        public List<String> getArea() {
            return area;
        }

        public String getName() {
            return name;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
