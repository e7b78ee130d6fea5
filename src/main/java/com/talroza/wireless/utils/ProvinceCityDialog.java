/*
 * Shows a full-width dialog at the bottom of the screen with three linked wheels for province,
 * city and district. onCreate finds the views, registers this dialog as the change listener for
 * all three wheels and then fills them. Filling them parses the asset "province_data.xml" with
 * SAX. The result goes into a province array and maps from province to cities, from province plus
 * city to districts, and from district to zip code. A province change refills the city wheel and
 * then the district wheel. A city change refills only the district wheel. The confirm button joins
 * the current names and passes them to OnCitySeletedListener.
 */
package com.talroza.wireless.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.talroza.wireless.R;
import com.talroza.wireless.provincecity.ArrayWheelAdapter;
import com.talroza.wireless.provincecity.CityModel;
import com.talroza.wireless.provincecity.DistrictModel;
import com.talroza.wireless.provincecity.OnWheelChangedListener;
import com.talroza.wireless.provincecity.ProvinceModel;
import com.talroza.wireless.provincecity.WheelView;
import com.talroza.wireless.provincecity.XmlParserHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ProvinceCityDialog extends Dialog implements View.OnClickListener,OnWheelChangedListener{
	private OnCitySeletedListener citySelectedListener;
	private WheelView provinceWheel,cityWheel,districtWheel;
	private Context context;
	public ProvinceCityDialog(Context context){
		// R.style.BKZ_ProvinceCityDialog sets the window style before the content view is
		// inflated.
		super(context, R.style.BKZ_ProvinceCityDialog);
		this.context=context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bkz_layour_city_dialog);
		Window dialogWindow = this.getWindow(); 
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.mystyle); //添加动画  
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// initViews must run first because bindWheelListeners and setupWheels use the wheel fields
		// it assigns, which are null until then.
		initViews();
		bindWheelListeners();
		setupWheels();
	}
	
	private void initViews(){
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_sure).setOnClickListener(this);
		
		provinceWheel=(WheelView)findViewById(R.id.bkz_wv_province);
		cityWheel=(WheelView)findViewById(R.id.bkz_wv_city);
		districtWheel=(WheelView)findViewById(R.id.bkz_wv_district);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.tv_sure:
			// The dialog closes before the listener runs. The names are joined with no separator:
			// province "P", city "C" and district "D" give "PCD". When the district is "其他", the
			// result is "PC".
			dismiss();
			// 区县为“其他”时只显示省市
			if(citySelectedListener!=null){
				String addr=null;
				if(!mCurrentDistrictName.equals("其他")){
				addr=mCurrentProviceName+mCurrentCityName+mCurrentDistrictName;
				}else{
				addr = mCurrentProviceName+mCurrentCityName;
				}
				citySelectedListener.OnCitySeleted(addr);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The province array keeps the XML order and backs the province wheel by index. The zip code
	 * map is keyed by district name alone, so a district name that occurs again overwrites the zip
	 * code stored earlier.
	 */
	protected String[] mProvinceDatas;
	protected Map<String,String[]> mCitisDatasMap=new HashMap<String,String[]>();
	protected Map<String,String[]> mDistrictDatasMap=new HashMap<String,String[]>();
	protected Map<String,String> mZipcodeDatasMap=new HashMap<String,String>();
	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	protected String mCurrentDistrictName="";
	protected String mCurrentZipCode="";
	protected void initProvinceDatas(){
		AssetManager asset=context.getAssets();
		try{
			InputStream input=asset.open("province_data.xml");
			SAXParserFactory spf=SAXParserFactory.newInstance();
			SAXParser parser=spf.newSAXParser();
			XmlParserHandler handler=new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			List<ProvinceModel> provinces=handler.getDataList();
			// The first province, its first city and that city's first district become the initial
			// selection before the wheels exist.
			if(provinces!=null && !provinces.isEmpty()){
				mCurrentProviceName=provinces.get(0).getName();
				List<CityModel> cities=provinces.get(0).getCityList();
				if(cities!=null && !cities.isEmpty()){
					mCurrentCityName=cities.get(0).getName();
					List<DistrictModel> districts=cities.get(0).getDistrictList();
					mCurrentDistrictName=districts.get(0).getName();
					mCurrentZipCode=districts.get(0).getZipcode();
				}
			}

			mProvinceDatas=new String[provinces.size()];
			for(int i=0;i<provinces.size();i++){
				mProvinceDatas[i]=provinces.get(i).getName();
				List<CityModel> cityList=provinces.get(i).getCityList();
				String[] cityNames=new String[cityList.size()];
				for(int j=0;j<cityList.size();j++){
					cityNames[j]=cityList.get(j).getName();
					List<DistrictModel> districtList=cityList.get(j).getDistrictList();
					String[] distrinctNameArray=new String[districtList.size()];
					DistrictModel[] distrinctArray=new DistrictModel[districtList.size()];
					for(int k =0; k<districtList.size();k++){
						DistrictModel districtModel=new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
						mZipcodeDatasMap.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
						distrinctArray[k]=districtModel;
						distrinctNameArray[k]=districtModel.getName();
					}
					// Districts are keyed by province and city name, so a city name that recurs in
					// another province keeps its own districts.
					mDistrictDatasMap.put(provinces.get(i).getName()+cityNames[j], distrinctNameArray);
				}
				mCitisDatasMap.put(provinces.get(i).getName(), cityNames);
			}
		}catch(Throwable e){
			// Any Throwable during parsing or map building is printed and swallowed. The dialog
			// then continues with whatever was filled in before the failure.
			e.printStackTrace();
		}
	}
	
	private void bindWheelListeners(){
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		districtWheel.addChangingListener(this);
	}

	private void setupWheels(){
		initProvinceDatas();
		ArrayWheelAdapter<String> provinceAdapter=new ArrayWheelAdapter<String>(context, mProvinceDatas);
		provinceWheel.setViewAdapter(provinceAdapter);
		// Each wheel shows 7 rows at a time.
		provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);
        // updateCities itself calls updateDistricts, so after this call the current province, city
        // and district all match what the wheels show.
        updateCities();
        updateDistricts();
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateDistricts();
        }else if(wheel==districtWheel){
        	// A district change only updates the stored name and zip code. The list is looked up
        	// with the same province-plus-city key that updateDistricts used to fill the wheel.
        	mCurrentDistrictName=mDistrictDatasMap.get(mCurrentProviceName+mCurrentCityName)[newValue];
        	mCurrentZipCode=mZipcodeDatasMap.get(mCurrentDistrictName);
        }
	}
	
	private void updateDistricts(){
		int pCurrent=cityWheel.getCurrentItem();
		// The city comes from the city wheel's current index. It is "" when the province has no
		// entry in the city map.
		mCurrentCityName=mCitisDatasMap.get(mCurrentProviceName)==null?"":mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] districts=mDistrictDatasMap.get(mCurrentProviceName+mCurrentCityName);
		// A one-item blank list keeps both the wheel and districts[0] valid when the city has no
		// districts.
		if(districts==null){
			districts=new String[]{""};
		}
		ArrayWheelAdapter<String> cityAdapter=new ArrayWheelAdapter<String>(context, districts);
		districtWheel.setViewAdapter(cityAdapter);
		districtWheel.setCurrentItem(0);
		
		// Refilling always selects the first district. Moving the city wheel therefore resets the
		// district to index 0.
		mCurrentDistrictName=districts[0];
		mCurrentZipCode=mZipcodeDatasMap.get(mCurrentDistrictName);
	}

	private void updateCities(){
		int pCurrent=provinceWheel.getCurrentItem();
		// The province wheel's index is a position in mProvinceDatas, because that array is the
		// province adapter's data.
		mCurrentProviceName=mProvinceDatas[pCurrent];
		String[] cities=mCitisDatasMap.get(mCurrentProviceName); 
		if(cities==null){
			cities=new String[]{""};
		}
		ArrayWheelAdapter<String> cityAdapter=new ArrayWheelAdapter<String>(context, cities);
		cityWheel.setViewAdapter(cityAdapter);
		// The city wheel is reset before updateDistricts reads its index. Otherwise an index from
		// the previous province could be past the end of the new city list.
		cityWheel.setCurrentItem(0);
		updateDistricts();
	}
	
	/**
	 * Only one listener is kept. A later call replaces the earlier one, and null stops the
	 * callback.
	 */
	public void setOnCitySeletedListener(OnCitySeletedListener listener) {
		this.citySelectedListener = listener;
	}

	/** 地址选择回调: province, city and, unless it is "其他", district, run together */
	public interface OnCitySeletedListener {
		/**
		 * This is called once per confirm tap, after the dialog has been dismissed.
		 */
		void OnCitySeleted(String address);
	}
}
