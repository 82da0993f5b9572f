/*
 * Builds a province, city and district tree while a SAX parser reads the region XML. startElement
 * creates a fresh model for each opening tag and reads its attributes by position. endElement
 * attaches the finished model to its open parent, so districts must be nested in cities and cities
 * in provinces. After parsing, getProvinceList returns the provinces in document order.
 */
package com.velnonix.region;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 描述：解析省市区Xml
 */
public class RegionXmlHandler extends DefaultHandler {

    private List<ProvinceModel> provinceList;

    /**
     * Each field holds the most recently opened element of its kind, which is the parent that
     * endElement attaches children to.
     */
    ProvinceModel currentProvince;
    CityModel currentCity;
    DistrictModel currentDistrict;

    public List<ProvinceModel> getProvinceList() {
        return provinceList;
    }

    public RegionXmlHandler() {
        provinceList = new ArrayList<>();
        currentProvince = new ProvinceModel();
        currentCity = new CityModel();
        currentDistrict = new DistrictModel();
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        if (qName.equals("province")) {
            currentProvince = new ProvinceModel();
            // Attributes are read by position, not by name, so the name must be the first
            // attribute.
            currentProvince.setName(attributes.getValue(0));
            currentProvince.setCityList(new ArrayList<CityModel>());
        } else if (qName.equals("city")) {
            currentCity = new CityModel();
            currentCity.setName(attributes.getValue(0));
            currentCity.setDistrictList(new ArrayList<DistrictModel>());

        } else if (qName.equals("district")) {
            currentDistrict = new DistrictModel();
            currentDistrict.setName(attributes.getValue(0));
            // The zipcode must be the second attribute of each district element.
            currentDistrict.setZipcode(attributes.getValue(1));

        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (qName.equals("district")) {
            // Adding on the closing tag means each model is attached only after its opening tag
            // has filled it.
            currentCity.getDistrictList().add(currentDistrict);
        } else if (qName.equals("city")) {
            currentProvince.getCityList().add(currentCity);
        } else if (qName.equals("province")) {
            // A province joins the result only when its closing tag is read.
            provinceList.add(currentProvince);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Text between tags is not used; all data comes from attributes.
        super.characters(ch, start, length);
    }
}
