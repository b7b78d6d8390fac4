/*
 * Loads the region list from the city.json asset, plus five option arrays from resources, on a
 * background thread started by the first getInstance call. parseCities fills two versions of every
 * level: the all* lists and maps keep each entry, while the others drop the first entry of each
 * list. Every getter joins the loader thread first, so callers block until loading ends and then
 * see the fields it wrote.
 */
package com.evdaza.xitie.service;

import android.content.Context;

import com.evdaza.xitie.R;
import com.evdaza.xitie.XiTieApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位省市区
 * 加载city.json文件,并反解析出省份对应城市
 * 城市对应的区域信息
 */
public class CityData implements Runnable {
	/**
	 * Created lazily on first use; the constructor both captures the application context and
	 * starts loading.
	 */
	private static CityData instance = null;
	
	private ArrayList<String> provinces = null;
	private ArrayList<String> allProvinces = null;
	/**
	 * Keyed by province name; each value lacks that province's first city.
	 */
	private Map<String, ArrayList<String>> citiesByProvince = new HashMap<String, ArrayList<String>>();
	private Map<String, ArrayList<String>> allCitiesByProvince = new HashMap<String, ArrayList<String>>();
	/**
	 * Keyed by city name, so a city name that occurs in two provinces keeps only the later
	 * province's districts.
	 */
	private Map<String, ArrayList<String>> districtsByCity = new HashMap<String, ArrayList<String>>();
	private Map<String, ArrayList<String>> allDistrictsByCity = new HashMap<String, ArrayList<String>>();
	private JSONObject cityJson;
	private Thread loader;
	private Context context;
	private String[] ageLimitOptions;
	private String[] incomeOptions;
	private String[] amativenessOptions;
	private String[] marriageOptions;
	private String[] offspringOptions;

	
	/**
	 * The first call starts the background load. Every data getter waits until loadAll has
	 * finished on that thread.
	 */
	public static CityData getInstance() {
		if (instance == null) {
			instance = new CityData();
		}
		return instance;
	}

	private CityData() {
		context = XiTieApplication.getInstance();
		startLoading();
	}
	
	@Override
	public void run() {
		loadAll();
	}
	
	/**
	 * Calling this again starts a new thread and replaces loader, so later getters wait for the
	 * newest load.
	 */
	public void startLoading(){
		loader = new Thread(this, "Place Data");
		loader.start();
	}

	private void awaitLoad() {
		try {
			// join returns at once when the thread has already finished; once it returns,
			// everything loadAll wrote is visible to the caller.
			loader.join();
		} catch (InterruptedException e) {
			// On interruption the getter goes on without waiting, so fields may still be unset.
			e.printStackTrace();
		}
	}

	private void loadAll() {
		// The asset must be read before parseCities, which works from cityJson.
		readCityJson();
		parseCities();
		amativenessOptions = XiTieApplication.getInstance().getResources().getStringArray(R.array.amativeness_array);
		marriageOptions = XiTieApplication.getInstance().getResources().getStringArray(R.array.marriage_array);
		offspringOptions = XiTieApplication.getInstance().getResources().getStringArray(R.array.offspring_array);
		incomeOptions = XiTieApplication.getInstance().getResources().getStringArray(R.array.income_array);
		ageLimitOptions = XiTieApplication.getInstance().getResources().getStringArray(R.array.age_limit_array);
	}

	private void readCityJson() {
		try {
			InputStream is = context.getAssets().open("city.json");  
			int length = is.available();  
			byte[]  buffer = new byte[length];  
			is.read(buffer);
			String text = EncodingUtils.getString(buffer, "UTF-8");  
			is.close();
			cityJson = new JSONObject(text);  
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载本地存储的区域信息
	 */
	private void parseCities() {
		try {
			// 获取省份列表
			JSONArray citylist = cityJson.getJSONArray("citylist");
			provinces = new ArrayList<String>();
			allProvinces = new ArrayList<String>();
			// 联级获取城市
			for (int i = 0; i < citylist.length(); i++) {
				JSONObject p = citylist.getJSONObject(i);
				// Each province entry holds its name under p and its cities under c; each city has
				// its name under n and districts under a; each district has its name under s.
				final String pName = p.getString("p");
				provinces.add(pName);
				allProvinces.add(pName);
				// 获取当前省份的城市列表
				JSONArray clist;
				try {
					clist = p.getJSONArray("c");
				} catch (Exception e) {
					// A province without a c array still appears in both province lists but gets
					// no entry in either city map.
					continue;
				}
				
				final ArrayList<String> cities = new ArrayList<String>();
				final ArrayList<String> allCities = new ArrayList<String>();
				for (int j = 0; j < clist.length(); j++) {
					JSONObject c = clist.getJSONObject(j);
					final String cName = c.getString("n");
					cities.add(cName);
					allCities.add(cName);

					// 获取当前城市的区域列表
					JSONArray alist;
					try {
						alist = c.getJSONArray("a");
					} catch (Exception e) {
						// A city without an a array is listed under its province but has no
						// district entry.
						continue;
					}
					
					ArrayList<String> districts = new ArrayList<String>();
					ArrayList<String> allDistricts = new ArrayList<String>();
					for (int k = 0; k < alist.length(); k++) {
						String aName = alist.getJSONObject(k).getString("s");
						districts.add(aName);
						allDistricts.add(aName);
					}
					allDistrictsByCity.put(cName, allDistricts);
					// For example districts [A, B, C] are kept whole in allDistrictsByCity and
					// stored as [B, C] in districtsByCity.
					districts.remove(0);
					districtsByCity.put(cName, districts);
				}
				
				allCitiesByProvince.put(pName, allCities);
				cities.remove(0);
				citiesByProvince.put(pName, cities);
			}
			// Only provinces loses its first entry; allProvinces keeps every one.
			provinces.remove(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The parsed JSON is released once the lists and maps hold the data.
		cityJson = null;
	}
	
	public String[] getProvinces() {
		awaitLoad();
		// toArray gives each caller a new array.
		return provinces.toArray(new String[provinces.size()]);
	}
	
	public String[] getAllProvinces() {
		awaitLoad();
		return allProvinces.toArray(new String[allProvinces.size()]);
	}

	public Map<String, ArrayList<String>> getCitiesByProvince() {
		awaitLoad();
		// Returns the live map, not a copy, so changes made by one caller are seen by every other
		// caller.
		return citiesByProvince;
	}

	public Map<String, ArrayList<String>> getDistrictsByCity() {
		awaitLoad();
		return districtsByCity;
	}
	
	public Map<String, ArrayList<String>> getAllCitiesByProvince() {
		awaitLoad();
		return allCitiesByProvince;
	}

	public Map<String, ArrayList<String>> getAllDistrictsByCity() {
		awaitLoad();
		return allDistrictsByCity;
	}
	
	public String[] getAgeLimitOptions() {
		awaitLoad();
		return ageLimitOptions;
	}
	
	public String[] getIncomeOptions() {
		awaitLoad();
		return incomeOptions;
	}

	public String[] getAmativenessOptions() {
		awaitLoad();
		return amativenessOptions;
	}
	
	public String[] getMarriageOptions() {
		awaitLoad();
		return marriageOptions;
	}
	
	public String[] getOffspringOptions() {
		awaitLoad();
		return offspringOptions;
	}
}
