/*
 * Keeps app settings in one named SharedPreferences file and mirrors four lists of them in memory:
 * favorite item keys, checked preparation keys, checked baby preparation keys, and contact names
 * with numbers. The constructor loads every list from a stored count key plus indexed keys. Each
 * change method updates its in-memory list, rewrites the indexed keys and the count, then commits.
 * Hospital consultation state is not cached; it is read straight from storage, with -1 meaning
 * nothing chosen. The getters hand out the live lists, so edits made through them are not saved
 * until a save method runs.
 */
package com.norrino.applserver.util;

import java.util.ArrayList;

public class GlobalData extends SharedPreference {
	
	/******************************************************************************
	 * 즐겨찾기
	 * ***************************************************************************/
	public static final String CONF_FAVORITE_VIEW_ITEM_COUNT = "CONF_FAVORITE_VIEW_ITEM_COUNT";
	/**
	 * Prefix for indexed keys: item i is stored under this prefix plus i, so the third favorite
	 * lives at CONF_FAVORITE_VIEW_ITEM_RESKEY_2, while the count key says how many indexes to
	 * read.
	 */
	public static final String CONF_FAVORITE_VIEW_ITEM_RESKEY = "CONF_FAVORITE_VIEW_ITEM_RESKEY_";
	/******************************************************************************/
	
	/***************************************************************************
	 * 필수준비물 
	 * ***************************************************************************/
	public static final String CONF_PREPARATION_VIEW_CHECKED_COUNT = "CONF_PREPARATION_VIEW_CHECKED_COUNT";
	public static final String CONF_PREPARATION_VIEW_CHECKED_RESKEY = "CONF_PREPARATION_VIEW_CHECKED_RESKEY_";
	public static final String CONF_PREPARATION_BABY_VIEW_CHECKED_COUNT = "CONF_PREPARATION_BABY_VIEW_CHECKED_COUNT";
	public static final String CONF_PREPARATION_BABY_VIEW_CHECKED_RESKEY = "CONF_PREPARATION_BABY_VIEW_CHECKED_RESKEY_";
	/******************************************************************************/

	/***************************************************************************
	 * 병원상담 
	 * ***************************************************************************/
	public static final String CONF_HOSPITAL_VIEW_SELECTED_STEP_INDEX = "CONF_HOSPITAL_VIEW_SELECTED_STEP_INDEX";
	public static final String CONF_HOSPITAL_VIEW_SELECTED_TAB_INDEX = "CONF_HOSPITAL_VIEW_SELECTED_TAB_INDEX";
	public static final String CONF_HOSPITAL_VIEW_RESULT_WHERE_RESKEY = "CONF_HOSPITAL_VIEW_RESULT_WHERE_RESKEY";
	public static final String CONF_HOSPITAL_VIEW_RESULT_HOWMUCH_RESKEY = "CONF_HOSPITAL_VIEW_RESULT_HOWMUCH_RESKEY";
	public static final String CONF_HOSPITAL_VIEW_RESULT_HOW_RESKEY = "CONF_HOSPITAL_VIEW_RESULT_HOW_RESKEY";
	public static final String CONF_HOSPITAL_VIEW_RESULT_WHEN1_RESKEY = "CONF_HOSPITAL_VIEW_RESULT_WHEN1_RESKEY";
	public static final String CONF_HOSPITAL_VIEW_RESULT_WHEN2_RESKEY = "CONF_HOSPITAL_VIEW_RESULT_WHEN2_RESKEY";
	public static final String CONF_HOSPITAL_VIEW_RESULT_SYMPTOMS_RESKEY = "CONF_HOSPITAL_VIEW_RESULT_SYMPTOMS_RESKEY";
	
	/**
	 * Selectors for getHospitalResultResultResKey and setHospitalResultResKey; each value picks
	 * one of the six hospital result keys above.
	 */
	public static final int KEY_TYPE_HOSPTIAL_RESULT_WHERE = 0;
	public static final int KEY_TYPE_HOSPTIAL_RESULT_HOWMUCH = 1;
	public static final int KEY_TYPE_HOSPTIAL_RESULT_HOW = 2;
	public static final int KEY_TYPE_HOSPTIAL_RESULT_WHEN1 = 3;
	public static final int KEY_TYPE_HOSPTIAL_RESULT_WHEN2 = 4;
	public static final int KEY_TYPE_HOSPTIAL_RESULT_SYMPTOMS = 5;
	/******************************************************************************/
	
	/***************************************************************************
	 * 연락처 
	 ***************************************************************************/
	public static final String CONF_CONTACT_VIEW_NUMBER_COUNT = "CONF_CONTACT_VIEW_NUMBER_COUNT";
	/**
	 * The contact lists share indexes: name i and number i, stored under these prefixes, form one
	 * contact.
	 */
	public static final String CONF_CONTACT_VIEW_SAVED_NAME = "CONF_CONTACT_VIEW_SAVED_NAME_";
	public static final String CONF_CONTACT_VIEW_SAVED_NUMBER = "CONF_CONTACT_VIEW_SAVED_NUMBER_";
	/******************************************************************************/
	
	/***************************************************************************
	 * Webview message
	 ***************************************************************************/
	public static final String CONF_WEBVIEW_MESSAGE = "CONF_WEBVIEW_MESSAGE";
	/******************************************************************************/

	private ArrayList<Integer> m_arrFavoriteResKey;
	/**
	 * These lists and the favorites above are created once in initGlobalData and afterwards only
	 * cleared, appended or trimmed, so references returned by the getters stay live.
	 */
	private ArrayList<Integer> m_arrPreCheckedResKey;
	private ArrayList<Integer> m_arrPreBabyCheckedResKey;

	private ArrayList<String> m_arrContactName;
	private ArrayList<String> m_arrContactNumber;
	
	/**
	 * The parent opens the preferences file named _name before the lists are loaded, so the reads
	 * in initGlobalData already see stored values.
	 */
	public GlobalData(String _name){
		super(_name);
		initGlobalData();
	}
	
	private void initGlobalData(){
		
		// 즐겨찾기
		int nFavorite = getGlobalDataInt(CONF_FAVORITE_VIEW_ITEM_COUNT, 0);
		m_arrFavoriteResKey = new ArrayList<Integer>();
		
		// A missing count reads as 0, leaving the list empty; each indexed read without a default
		// yields 0 if that key is absent.
		if(nFavorite > 0){
			for(int i = 0 ; i < nFavorite ; i++){
				m_arrFavoriteResKey.add(getGlobalDataInt(CONF_FAVORITE_VIEW_ITEM_RESKEY + i));
			}
		}
		
		// 필수 준비물
		int nCheckdCount = getGlobalDataInt(CONF_PREPARATION_VIEW_CHECKED_COUNT, 0);
		m_arrPreCheckedResKey = new ArrayList<Integer>();
		
		if(nCheckdCount > 0){
			for(int i = 0; i < nCheckdCount ; i++){
				m_arrPreCheckedResKey.add(getGlobalDataInt(CONF_PREPARATION_VIEW_CHECKED_RESKEY + i));
			}
		}
		
		// 신생아 준비물
		int nBabyCheckdCount = getGlobalDataInt(CONF_PREPARATION_BABY_VIEW_CHECKED_COUNT, 0);
		m_arrPreBabyCheckedResKey = new ArrayList<Integer>();
		
		if(nBabyCheckdCount > 0){
			for(int i = 0; i < nBabyCheckdCount ; i++){
				m_arrPreBabyCheckedResKey.add(getGlobalDataInt(CONF_PREPARATION_BABY_VIEW_CHECKED_RESKEY + i));
			}
		}
		
		// 연락처
		int nContactCount = getGlobalDataInt(CONF_CONTACT_VIEW_NUMBER_COUNT, 0);
		m_arrContactName    = new ArrayList<String>();
		m_arrContactNumber  = new ArrayList<String>();
		
		// Stored names and numbers pass through Encrypt.decrypt, with an empty string as the
		// default for a missing key; a thrown exception is printed and loading goes on with the
		// next value.
		if(nContactCount > 0){
			for(int i = 0; i < nContactCount ; i++){
				try {
					m_arrContactName.add(Encrypt.decrypt(getGlobalDataString(CONF_CONTACT_VIEW_SAVED_NAME + i, "")));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				try {
					m_arrContactNumber.add(Encrypt.decrypt(getGlobalDataString(CONF_CONTACT_VIEW_SAVED_NUMBER + i, "")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 필수준비물 체크 ResKey 저장
	 * */
	public void changePreCheckedResKey(ArrayList<Integer> _arrResKey){
		// Clears the cached list first so it ends up an exact copy of _arrResKey; passing [4, 9]
		// gives keys _0=4 and _1=9 with count 2.
		m_arrPreCheckedResKey.clear();
		
		if(_arrResKey.size() > 0){
			for(int i = 0; i < _arrResKey.size() ; i++){
				m_arrPreCheckedResKey.add(_arrResKey.get(i));
				setGlobalData(CONF_PREPARATION_VIEW_CHECKED_RESKEY + i, _arrResKey.get(i));
			}
			
			// The count is what bounds later reads, so indexed keys left over from a longer
			// earlier list are ignored on load.
			setGlobalData(CONF_PREPARATION_VIEW_CHECKED_COUNT, _arrResKey.size());
		}else{
			setGlobalData(CONF_PREPARATION_VIEW_CHECKED_COUNT, 0);
		}
		
		commitGlobalData();
	}
	
	/**
	 * 필수준비물 체크 ResKey 리턴 함수 
	 * */
	public ArrayList<Integer> getPreCheckedResKey(){
		// Returns the cached list itself; changes made to it reach storage only through
		// changePreCheckedResKey.
		return this.m_arrPreCheckedResKey;
	}
	
	/**
	 * 신생아 준비물 체크 ResKey 저장
	 * */
	public void changePreBabyCheckedResKey(ArrayList<Integer> _arrResKey){
		// Same clear, write-each-index, write-count, commit sequence as changePreCheckedResKey,
		// applied to the baby list.
		m_arrPreBabyCheckedResKey.clear();
		
		if(_arrResKey.size() > 0){
			for(int i = 0; i < _arrResKey.size() ; i++){
				m_arrPreBabyCheckedResKey.add(_arrResKey.get(i));
				setGlobalData(CONF_PREPARATION_BABY_VIEW_CHECKED_RESKEY + i, _arrResKey.get(i));
			}
			
			setGlobalData(CONF_PREPARATION_BABY_VIEW_CHECKED_COUNT, _arrResKey.size());
		}else{
			setGlobalData(CONF_PREPARATION_BABY_VIEW_CHECKED_COUNT, 0);
		}

		commitGlobalData();
	}
	
	/**
	 * 신생아 준비물 체크 ResKey 리턴 함수 
	 * */
	public ArrayList<Integer> getPreBabyCheckedResKey(){
		return this.m_arrPreBabyCheckedResKey;
	}
	

	/**
	 * 병원상담 view Page Index 저장 함수
	 * */
	public void setSelectedHospitalViewIndex(int _nIndex){
		// Every setter here commits at once, so the value survives a restart; the matching getter
		// defaults to 0 when nothing was stored.
		setGlobalData(CONF_HOSPITAL_VIEW_SELECTED_STEP_INDEX, _nIndex);
		commitGlobalData();
	}
	
	/**
	 * 저장된 병원상담 view Page Index를 리턴함.
	 * */
	public int getSelectedHospitalViewIndex(){
		return getGlobalDataInt(CONF_HOSPITAL_VIEW_SELECTED_STEP_INDEX, 0);
	}
	
	public void setSelectedHospitalTabIndex(int _nIndex){
		setGlobalData(CONF_HOSPITAL_VIEW_SELECTED_TAB_INDEX, _nIndex);
		commitGlobalData();
	}
	
	/**
	 * 병원/ 조리원 Result에서 클릭된 ResKey 초기화
	 * */
	public void initHospitalResultResKey(){
		// 병원 / 산후조리원 처음에 정보를 모두 날려줌 -1로...
		setGlobalData(CONF_HOSPITAL_VIEW_RESULT_WHERE_RESKEY, -1);
		setGlobalData(CONF_HOSPITAL_VIEW_RESULT_HOWMUCH_RESKEY, -1);
		setGlobalData(CONF_HOSPITAL_VIEW_RESULT_HOW_RESKEY, -1);
		setGlobalData(CONF_HOSPITAL_VIEW_RESULT_WHEN1_RESKEY, -1);
		setGlobalData(CONF_HOSPITAL_VIEW_RESULT_WHEN2_RESKEY, -1);
		setGlobalData(CONF_HOSPITAL_VIEW_RESULT_SYMPTOMS_RESKEY, -1);
		
		// All six resets are staged on the shared editor and written together by this single
		// commit.
		commitGlobalData();
	}
	
	/**
	 * 병원/ 조리원 Result에서 클릭된 ResKey 리턴
	 * @param _nType : 0 어디서 1 얼마나에 
	 * */
	public int getHospitalResultResultResKey(int _nType){
		// Starts at -1, which is also each key's read default, so an unknown _nType and a
		// never-set key both yield -1.
		int nRet = -1;
		
		if(_nType == KEY_TYPE_HOSPTIAL_RESULT_WHERE) {
			nRet = getGlobalDataInt(CONF_HOSPITAL_VIEW_RESULT_WHERE_RESKEY, -1);
		}else if(_nType == KEY_TYPE_HOSPTIAL_RESULT_HOWMUCH){
			nRet = getGlobalDataInt(CONF_HOSPITAL_VIEW_RESULT_HOWMUCH_RESKEY, -1);
		}else if(_nType == KEY_TYPE_HOSPTIAL_RESULT_HOW){
			nRet = getGlobalDataInt(CONF_HOSPITAL_VIEW_RESULT_HOW_RESKEY, -1);
		}else if(_nType == KEY_TYPE_HOSPTIAL_RESULT_WHEN1){
			nRet = getGlobalDataInt(CONF_HOSPITAL_VIEW_RESULT_WHEN1_RESKEY, -1);
		}else if(_nType == KEY_TYPE_HOSPTIAL_RESULT_WHEN2){
			nRet = getGlobalDataInt(CONF_HOSPITAL_VIEW_RESULT_WHEN2_RESKEY, -1);
		}else if(_nType == KEY_TYPE_HOSPTIAL_RESULT_SYMPTOMS){
			nRet = getGlobalDataInt(CONF_HOSPITAL_VIEW_RESULT_SYMPTOMS_RESKEY, -1);
		}
		
		return nRet;
	}
	
	/**
	 * 병원/ 조리원 Result에서 클릭된 ResKey 저장
	 * @param _nType : 0 어디서 1 얼마나에 
	 * */
	public void setHospitalResultResKey(int _nType, int _nResKey, boolean _bSaved){
		
		// With _bSaved false the key is reset to -1, the same value initHospitalResultResKey and
		// the getter use for nothing chosen; an _nType outside 0..5 writes nothing, but the commit
		// below still runs.
		if(_nType == KEY_TYPE_HOSPTIAL_RESULT_WHERE) {
			if(_bSaved)
				setGlobalData(CONF_HOSPITAL_VIEW_RESULT_WHERE_RESKEY, _nResKey);
			else
				setGlobalData(CONF_HOSPITAL_VIEW_RESULT_WHERE_RESKEY, -1);
		}else if(_nType == KEY_TYPE_HOSPTIAL_RESULT_HOWMUCH){
			if(_bSaved)
				setGlobalData(CONF_HOSPITAL_VIEW_RESULT_HOWMUCH_RESKEY, _nResKey);
			else
				setGlobalData(CONF_HOSPITAL_VIEW_RESULT_HOWMUCH_RESKEY, -1);
			}else if(_nType == KEY_TYPE_HOSPTIAL_RESULT_HOW){
			if(_bSaved)
				setGlobalData(CONF_HOSPITAL_VIEW_RESULT_HOW_RESKEY, _nResKey);
			else
				setGlobalData(CONF_HOSPITAL_VIEW_RESULT_HOW_RESKEY, -1);
		}else if(_nType == KEY_TYPE_HOSPTIAL_RESULT_WHEN1){
			if(_bSaved)
				setGlobalData(CONF_HOSPITAL_VIEW_RESULT_WHEN1_RESKEY, _nResKey);
			else
				setGlobalData(CONF_HOSPITAL_VIEW_RESULT_WHEN1_RESKEY, -1);
		}else if(_nType == KEY_TYPE_HOSPTIAL_RESULT_WHEN2){
			if(_bSaved)
				setGlobalData(CONF_HOSPITAL_VIEW_RESULT_WHEN2_RESKEY, _nResKey);
			else
				setGlobalData(CONF_HOSPITAL_VIEW_RESULT_WHEN2_RESKEY, -1);
		}else if(_nType == KEY_TYPE_HOSPTIAL_RESULT_SYMPTOMS){
			if(_bSaved)
				setGlobalData(CONF_HOSPITAL_VIEW_RESULT_SYMPTOMS_RESKEY, _nResKey);
			else
				setGlobalData(CONF_HOSPITAL_VIEW_RESULT_SYMPTOMS_RESKEY, -1);
		}
		
	commitGlobalData();
	}
	
	public int getSelectedHospitalTabIndex(){
		return getGlobalDataInt(CONF_HOSPITAL_VIEW_SELECTED_TAB_INDEX, 0);
	}
	
	
	public ArrayList<Integer> getFavoriteResKey(){
		return m_arrFavoriteResKey;
	}
	
	/**
	 * 즐겨찾기 데이터 추가
	 *
	 * @param _nResKey 즐겨찾기 추가할 item의 ResKey
	 * */
	
	public void addFavoriteItem(int _nResKey){

		// The duplicate check keeps each key at most once, which is why removeFavoriteItem can
		// stop at the first match; the list is saved even when nothing was added.
		if(!isFavoriteItem(_nResKey)){
			m_arrFavoriteResKey.add(_nResKey);
		}

		saveFavoriteItem();
	}
	
	public void removeFavoriteItem(int _nResKey){
		for(int i = 0 ; i < m_arrFavoriteResKey.size() ; i++){
			// get(i) is an Integer compared with an int, so it unboxes and compares values.
			if(m_arrFavoriteResKey.get(i) == _nResKey){
				m_arrFavoriteResKey.remove(i);
				break;
			}
		}
		
		saveFavoriteItem();
	}
	
	/**
	 * 즐겨찾기 추가된 아이템인지 체크함
	 * 
	 * @param _nResKey 즐겨찾기 추가할 item의 ResKey
	 * */
	
	public boolean isFavoriteItem(int _nResKey){
		
		if(m_arrFavoriteResKey.size() == 0)
			return false;
		
		for(int i = 0 ; i < m_arrFavoriteResKey.size() ; i++){
			if(m_arrFavoriteResKey.get(i) == _nResKey){
				return true;
			}
		}
		return false;
	}
	
	private void saveFavoriteItem(){
		// Rewrites every index from 0 and then the count; after a removal the last old index stays
		// in storage but lies past the new count and is not read.
		for(int i = 0 ; i < m_arrFavoriteResKey.size() ; i++){
			setGlobalData(CONF_FAVORITE_VIEW_ITEM_RESKEY + i, m_arrFavoriteResKey.get(i));
		}
		
		setGlobalData(CONF_FAVORITE_VIEW_ITEM_COUNT, m_arrFavoriteResKey.size());
		commitGlobalData();
	}
	
	public void addContactData(String _strName, String _strNumber){
		// No duplicate check here: the same name and number can be added twice, and
		// removeContactData then removes every copy.
		m_arrContactName.add(_strName);
		m_arrContactNumber.add(_strNumber);		
		saveContactItem();
	}
	
	public void removeContactData(String _strName, String _strNumber){
		// A contact goes only when both its name and its number match, and from both lists at
		// once, so they stay parallel. The index steps back after a removal to check the next one.
		for(int i = 0; i < m_arrContactName.size() ; i++){
			// _strName and _strNumber must not be null, since equals is called on them.
			if(_strName.equals(m_arrContactName.get(i)) && _strNumber.equals(m_arrContactNumber.get(i))){
				m_arrContactName.remove(i);
				m_arrContactNumber.remove(i);
				i--;
			}
		}
		
		saveContactItem();
	}
	
	public ArrayList<String> getContactName(){
		return m_arrContactName;
	}
	
	public ArrayList<String> getContactNumber(){
		return m_arrContactNumber;
	}
	
	private void saveContactItem(){
		// Writes each contact's encrypted name and number under index i, then the count taken from
		// the name list; a failing encrypt is printed and that one key is left as it was.
		for(int i = 0 ; i < m_arrContactName.size() ; i++){
			try {
				setGlobalData(CONF_CONTACT_VIEW_SAVED_NAME + i, Encrypt.encrypt(m_arrContactName.get(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				setGlobalData(CONF_CONTACT_VIEW_SAVED_NUMBER + i, Encrypt.encrypt(m_arrContactNumber.get(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setGlobalData(CONF_CONTACT_VIEW_NUMBER_COUNT, m_arrContactName.size());
		commitGlobalData();
	}
	
	///////////////////// Global Shared Data ////////////////////////
	public void setGlobalData(String _key, int _val ){
		// These wrappers only forward to SharedPreference; set calls are staged and reach the file
		// only on commitGlobalData.
		setSharedPreference(_key, _val);
	}

	public void setGlobalData(String _key, String _val){
		setSharedPreference(_key, _val);
	}
	
	public void commitGlobalData(){
		commitSharedPreference();
	}
	
	public int getGlobalDataInt(String _key){
		// Without a default, a missing int reads as 0 and a missing string as an empty string.
		return getSharedPreferenceInt(_key);
	}
	
	public int getGlobalDataInt(String _key, int _default){
		return getSharedPreferenceInt(_key, _default);
	}
	
	public String getGlobalDataString(String _key){
		return getSharedPreferenceString(_key);
	}
	
	public String getGlobalDataString(String _key, String _default){
		return getSharedPreferenceString(_key, _default);
	}
	
	///////////////////// Global Data save method ////////////////////
	public void setWebViewMessage(String _strMsg){
		// getWebViewMessage returns an empty string until a message has been stored here.
		setGlobalData(CONF_WEBVIEW_MESSAGE, _strMsg);
		commitGlobalData();
	}
	
	public String getWebViewMessage(){
		return getGlobalDataString(CONF_WEBVIEW_MESSAGE);
	}
}
