/*
 * Holds one order record as public String fields. It has an empty constructor, which leaves every
 * field null, and a positional constructor that copies 32 strings, one per field, without checking
 * or converting any of them. Callers read and write the fields directly.
 */
package com.norrino.store;

public class MainActivityInfoClass {
    /**
     * Every value, including fees, dates and times, is kept as text. Nothing in this class parses,
     * trims or validates it, so callers must handle null or non-numeric content themselves.
     */
    public String str2_uid;
    public String str2_order_state;
    public String str2_order_state_kr;
    public String str2_wdate;
    public String str2_wtime;

    public String str2_start_custom;
    public String str2_arrive_custom;
    public String str2_rider_id;
    public String str2_order_product;
    /**
     * The product and delivery fees are held as strings exactly as given. Any arithmetic needs the
     * caller to parse them first, and a blank or malformed value will fail there rather than here.
     */
    public String str2_product_fee;

    public String str2_arrive_custom_addr ;
    public String str2_arrive_custom_addr2 ;
    public String str2_order_buy_type;
    public String str2_order_buy_type_real;
    public String str2_order_buy_type_real_kr;

    public String str2_order_buy_type_kr ;
    public String str2_group_order;
    public String str2_group_order_kr   ;
    public String str2_store_card;
    public String str2_order_speed   ;

    public String str2_em_tel;
    public String str2_delivery_fee;
    public String str2_store_memo;
    public String str2_order_length;
    public String str2_order_section;

    public String str2_start_custom_addr ;
    public String str2_start_custom_addr2 ;
    public String str2_delivery_memo;

    public String str2_operating_time ;
    public String str2_ingtime      ;

    public String str2_d_name      ;
    public String str2_d_tel       ;

    /**
     * Leaves all fields null, for callers that fill the fields one by one after construction.
     */
    public MainActivityInfoClass(){

    }

    /**
     * Arguments are matched by position, and their order follows the field declarations. Every
     * parameter is a String, so passing two values in swapped order still compiles and silently
     * stores each in the other's field. For example, exchanging str2_order_buy_type_real_kr and
     * str2_order_buy_type_kr gives no error. When adding a field, extend the declarations, this
     * parameter list and the assignments together, and update every caller in the same order.
     */
    public MainActivityInfoClass(String str2_uid,
                                 String str2_order_state,
                                 String str2_order_state_kr,
                                 String str2_wdate,
                                 String str2_wtime,
                                 String str2_start_custom,
                                 String str2_arrive_custom,
                                 String str2_rider_id,
                                 String str2_order_product,
                                 String str2_product_fee,
                                 String str2_arrive_custom_addr,
                                 String str2_arrive_custom_addr2,
                                 String str2_order_buy_type,
                                 String str2_order_buy_type_real,
                                 String str2_order_buy_type_real_kr,
                                 String str2_order_buy_type_kr,
                                 String str2_group_order,
                                 String str2_group_order_kr,
                                 String str2_store_card,
                                 String str2_order_speed,
                                 String str2_em_tel,
                                 String str2_delivery_fee,
                                 String str2_store_memo,
                                 String str2_order_length,
                                 String str2_order_section,
                                 String str2_start_custom_addr,
                                 String str2_start_custom_addr2,
                                 String str2_delivery_memo,
                                 String str2_operating_time,
                                 String str2_ingtime,
                                 String str2_d_name,
                                 String str2_d_tel){
        // Each field is assigned the argument of the same name. Null arguments are stored as null.
        this.str2_uid = str2_uid;
        this.str2_order_state = str2_order_state;
        this.str2_order_state_kr = str2_order_state_kr;
        this.str2_wdate = str2_wdate;
        this.str2_wtime = str2_wtime;

        this.str2_start_custom     = str2_start_custom;
        this.str2_arrive_custom     = str2_arrive_custom;
        this.str2_rider_id          = str2_rider_id;
        this.str2_order_product     = str2_order_product;
        this.str2_product_fee       = str2_product_fee;

        this.str2_arrive_custom_addr  = str2_arrive_custom_addr ;
        this.str2_arrive_custom_addr2  = str2_arrive_custom_addr2 ;
        this.str2_order_buy_type       = str2_order_buy_type;
        this.str2_order_buy_type_real = str2_order_buy_type_real;
        this.str2_order_buy_type_real_kr  = str2_order_buy_type_real_kr;

        this.str2_order_buy_type_kr = str2_order_buy_type_kr ;
        this.str2_group_order       = str2_group_order;
        this.str2_group_order_kr    = str2_group_order_kr   ;
        this.str2_store_card        = str2_store_card  ;
        this.str2_order_speed       = str2_order_speed   ;

        this.str2_em_tel  = str2_em_tel;
        this.str2_delivery_fee  = str2_delivery_fee;
        this.str2_store_memo    = str2_store_memo;
        this.str2_order_length  = str2_order_length;
        this.str2_order_section   = str2_order_section ;


        this.str2_start_custom_addr  = str2_start_custom_addr ;
        this.str2_start_custom_addr2  = str2_start_custom_addr2 ;
        this.str2_delivery_memo       = str2_delivery_memo;

        this.str2_operating_time = str2_operating_time ;
        this.str2_ingtime       = str2_ingtime      ;

        this.str2_d_name        = str2_d_name      ;
        this.str2_d_tel         = str2_d_tel ;

    }

}
