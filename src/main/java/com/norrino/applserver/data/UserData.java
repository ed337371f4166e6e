package com.norrino.applserver.data;

import com.norrino.applserver.data.templates.Order;
import com.norrino.applserver.data.templates.OrderDetail;
import com.norrino.applserver.data.templates.OrderF;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Process-wide holder of session, order-count, area and map state. Fields are public and written
 * directly by callers, so no range rules are enforced here beyond what the field comments state.
 */
public class UserData {

    private static UserData data ;

    private UserData() {}

    /**
     * Creates the single instance lazily on the first call and returns that same object
     * afterwards. Nothing in this class resets it, so its state lasts as long as the process.
     */
    public static UserData getInstance() {
        if(data == null) {
            data = new UserData();
        }
        return data;
    }

    /* 서버 환경 */
    /* 버젼명 */
    public String m_Ver;
    /* 임시 버젼명 */
    public String m_VerTmp;
    /* 서버 URL */
    public String m_Url;
    /* 유니온페이 사용 유무 */
    public String m_UnionPayYn;

    /* 임시 휴대폰 번호 */
    public String phone;

    /* 시퀀스 */
    public String AUTH_SEQ;
    /* 비번 */
    public String password;

    /*회원 정보*/
    public boolean login_flag = false;
    public String m_BeachaUID;
    /*배차 해제를 위한 배차 아이디*/
    public String m_KangJeBeacha;
    /*B전 배차 아이디*/
    public String m_BeforeBeachaUID;

    /*B전 배차 강제해제*/
    public String m_BeforeKangJeBeacha;

    /*새로운 주문아이디 */
    public String m_NewOrderUID;
    /*전날 새로운 주문아이디 */
    public String m_BeforeNewOrderUID;

    /*주문 자동 수락 여부*/
    public boolean m_ORDER_AUTO = false;

    /*오더 받을 타입*/
    public int m_ORDER_TYPE = 0;

    /*자동 배차 타입 - 0은 일반 자동 배차, 1은 지역 우선 자동배차, 2는 조합 자동배차, 3은 지연자동 배차*/
    public int m_ORDER_AUTO_TYPE = 0;

    /*Gps 설정*/
    public boolean m_GPS ;

    /*마지막 애트랜드 뷰*/
    public String m_ATTEND_FLAG = "";

    /*금액*/
    public String m_MONEY = "0";

    /*거절 리스트*/
    public Vector<String> m_REFUSAL_LIST = new Vector<String>();

    /*지연자동주문 시간, 새로고침 시간*/
    public int s_REFLASH_TIME;
    /*주문 취소 시간*/
    public int m_CANCEL_TIME;

    /*공지아이디와 보여져할 공지*/
    public String m_NOTICE_NUM;
    public String m_NOTICE_VIEW;
    public boolean m_PICKUP_YN = false; //픽업거리 안에 있는 오더가 있느냐얌.

    /* 안읽은 새 주문 카운트 */
    public String m_NewOrderCount = "0";
    /*배차 건수*/
    public String m_BeachaCount = "0";
    /*배차 후 취소 건수*/
    public String m_BeachaCancelCount = "0";
    /*안읽은 B전 새 주문 카운트 */
    public String m_BeforeNewOrderCount = "0";
    /*B전 배차 건수*/
    public String m_BeforeBeachaCount = "0";
    /*B전 배차 후 취소 건수*/
    public String m_BeforeBeachaCancelCount = "0";


    /*총판 안읽은 새 주문 카운트 */
    public int m_AdminNewOrderCount = 0;
    /*총판 배차 건수*/
    public int m_AdminBeachaCount = 0;
    /*총판 완료 건수*/
    public int m_AdminEndCount = 0;
    /*총판 취소 건수*/
    public int m_AdminCancelCount = 0;
    /*총판 Fast 상태 건수*/
    public int m_AdminFastStateCount = 0;
    /*총판 지연 상태 건수*/
    public int m_AdminDelayStateCount = 0;

    /*총판 안읽은 B전 새 주문 카운트 */
    public int m_BeforeAdminNewOrderCount = 0;
    /*총판 B전 배차 건수*/
    public int m_BeforeAdminBeachaCount = 0;
    /*총판 B전 완료 건수*/
    public int m_BeforeAdminEndCount = 0;
    /*총판 B전 취소 건수*/
    public int m_BeforeAdminCancelCount = 0;
    /*총판 B전 Fast 상태 건수*/
    public int m_BeforeAdminFastStateCount = 0;
    /*총판 B전 지연 상태 건수*/
    public int m_BeforeAdminDelayStateCount = 0;

    /*매장  안읽은 새 주문 카운트 */
    public int m_StoreNewOrderCount = 0;
    /*매장  배차 건수*/
    public int m_StoreBeachaCount = 0;
    /*매장  완료 건수*/
    public int m_StoreEndCount = 0;
    /*매장  취소 건수*/
    public int m_StoreCancelCount = 0;
    /*매장   Fast 상태 건수*/
    public int m_StoreFastStateCount = 0;
    /*매장   지연 상태 건수*/
    public int m_StoreDelayStateCount = 0;
    /*매장   기타 건수*/
    public int m_StoreOtherCount = 0;

    /*매장  안읽은 B전 새 주문 카운트 */
    public int m_BeforeStoreNewOrderCount = 0;
    /*매장  B전 배차 건수*/
    public int m_BeforeStoreBeachaCount = 0;
    /*매장  B전 완료 건수*/
    public int m_BeforeStoreEndCount = 0;
    /*매장  B전 취소 건수*/
    public int m_BeforeStoreCancelCount = 0;
    /*매장   B전 Fast 상태 건수*/
    public int m_BeforeStoreFastStateCount = 0;
    /*매장   B전 지연 상태 건수*/
    public int m_BeforeStoreDelayStateCount = 0;
    /*매장   B전 기타 건수*/
    public int m_BeforeStoreOtherCount = 0;

    /*구역뷰*/
    public int m_GU_OR_DONG;        // 0 구역 1 동  / 기사님이 구 선택할지 동 선택할지
    public int m_GU_COUNT;          // 선택한 구역 갯수
    public String m_SIDO_ORDER_MAX = "0";   // 시도 내 접수 최대 건수

    // 기사 배차 우선 : '1'
    // 가맹점 우선 : '0’
    public String c_ORDER_TOUCH = "1";
    public boolean c_ORDER_AUTO;    // On / Off
    public int c_ORDER_TYPE ;    // 00 8,  01 10, 02 Fast.
    public int c_ORDER_CNT;     // 선택건수.
    public int c_ORDER_MAXCNT;     // 시도내접수 최대 건수
    public int c_Dong_Dis = 0;      // 동거리.
    public int c_OFFICE_ORDER;  //본사 오더 받을지 말지
    public String c_DongAreaNum;    // 선택된 데이터 1,2,3,4,5,6으로..
    public String c_DongAreaView = "";  // 선택된 동 그리드 뷰 정보
    public String c_GuAreaView;

    public int c_GuCnt;    //선택된 구 카운트.
    /**
     * Not initialised here, so it stays null until a caller assigns it.
     */
    public Vector<String> c_GuSend;   //서버에서 쓰는 구 몇개.

    public String MAP_BUNJI;      //픽업지 번지
    public String MAP_DEST_SI;    //도착지 시
    public String MAP_DEST_DONG;  //도착지 동
    public String MAP_DEST_GU;    //도착지 구
    public String MAP_DEST_BUNJI; //도착지 번지
    public String MAP_DEST_X;     //도착지 위도
    public String MAP_DEST_Y;     //도착지 경도

    public String MAP_DONG;   //픽업지 동
    public String MAP_GU;     //픽업지 구
    public String MAP_SI;     //픽업지 도시
    public String MAP_X;      //픽업지 위도
    public String MAP_Y;      //픽업지 경도


    // 재갱신. search_go
    public boolean isSoundPlay = false; // 신규주문 녹음 여부.
    public String strAddr; // 검색 주소.
    public boolean isRunning;   // 통신 한번의 String 이 완료되어야지만 다음 시퀀스가 진행되야함.
    public int Order_Last_Cnt;  // 현위치에서 최신 주문 갯수.
    public boolean GBYN; // 현위치에서 최신 주문 배차 여부.
    public float DISTANCE;

    /**
     * Created eagerly, so these are never null unless a caller reassigns them.
     */
    public OrderDetail orderDetail = new OrderDetail();
    public String m_Bank;  // 주거래은행.

    // mapview 변수.
    public double MAP_BR_X, MAP_BR_Y, CHECK_X, CHECK_Y;  // 우측하단 위도경도, 현재위치 좌표.

    // mapview 끝.

    public int nAutoType;   // 0 없음, 1 지동 IN, 2 지동 OUT.
    /**
     * Index into Auto_dis, valid from 0 to 4. For example, 2 selects Auto_dis[2], which is 10
     * (km), matching the list in this comment.
     */
    public int nAuto_Dis; // 0 - 3km, 1 - 5km, 2 - 10km, 3 - 15km, 4 - 20km
    public OrderF orderF = new OrderF();

    /**
     * Kilometre values indexed by nAuto_Dis, so their order must match that index list. final
     * fixes only the array reference; elements can still be reassigned.
     */
    public final int [] Auto_dis = {3,5,10,15,20};
    public boolean[] OrderView = new boolean[3];

    public int SEMI_VERSION = 0;

    // 예약건수.
    public ArrayList<Order> VorderList = new ArrayList<>();
    public ArrayList<Order> VorderTmp = new ArrayList<>();
    // 매장정보.
    public ArrayList<Order> VorderTmp2 = new ArrayList<>();
    public ArrayList<OrderDetail> VorderTmp3 = new ArrayList<>();

    // 자동배차 지역.
    public String[] sAuto_Area = new String[5];
    /**
     * Both arrays start with every slot null. Readers must handle unset entries.
     */
    public String[] sAuto_Dong = new String[3];

    /**
     * Fixed ascending list of choices. As with Auto_dis, final does not stop its elements from
     * being overwritten.
     */
    public final String[] Dong_dis = {"0", "1", "2", "3", "5", "7", "10"};

    /**
     * The four slots in each of these arrays are null until filled.
     */
    public String[] m_SIDO_DATA = new String[4];    //시도접수
    public String[] c_GuArea = new String[4];  /** 지역우선 = 0,7 | 시도우선 = 1,8 | 지역조합시도 = 2,9 | 자동배차우선 3 | 기사우선 6 */
    public String[] c_PickupArea = new String[4];  /** 픽업거리 0,500,1000,1500 */

    public boolean c_GPS;

    public String WKSABUN;

    public String baechaMemo;
}
