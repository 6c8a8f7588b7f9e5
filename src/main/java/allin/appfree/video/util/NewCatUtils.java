/*
 * Lists three categories of services as parallel arrays: drawable ids, display names and website
 * URLs. Index i in a category's three arrays describes one service, so they must stay the same
 * length and order. An entry is added or removed at the same index in all three arrays of its
 * category.
 */
package allin.appfree.video.util;

import allin.appfree.video.R;

public class NewCatUtils {
    /**
     * Travel category, 7 entries in each array. Its name array is declared before its URL array,
     * unlike the other two categories.
     */
    public static int[] travelImage = new int[]{R.drawable.blablacar, R.drawable.cabify, R.drawable.curb, R.drawable.didi, R.drawable.ola, R.drawable.taxify, R.drawable.uber};
    public static String[] travelAppName = new String[]{"Bla Bla Car", "Cabify", "Curb", "Didi", "OLA", "Taxify", "Uber"};
    public static String[] travelWebUrl = new String[]{"https://www.blablacar.in", "https://cabify.com/en", "https://gocurb.com", "https://www.didiglobal.com", "https://www.olacabs.com", "https://taxify.eu", "https://www.uber.com"};
    /**
     * Food category, 14 entries in each array, so index 13 is the last valid position in
     * foodImage, foodWebUrl and foodAppName.
     */
    public static int[] foodImage = new int[]{R.drawable.delivero, R.drawable.domino_s_pizza, R.drawable.doordash, R.drawable.foodpanda, R.drawable.grubhub, R.drawable.justeat, R.drawable.kfc, R.drawable.mcdo, R.drawable.pizzahut, R.drawable.postmates, R.drawable.subway, R.drawable.swiggy, R.drawable.ubereats, R.drawable.zoomato};
    public static String[] foodWebUrl = new String[]{"https://deliveroo.co.uk", "https://www.dominos.com", "https://www.doordash.com", "https://www.foodpanda.in", "https://www.grubhub.com", "https://www.just-eat.co.uk", "https://www.kfc.com", "https://www.mcdonalds.com", "https://online.pizzahut.com", "https://postmates.com", "https://www.subway.com", "https://www.swiggy.com", "https://www.ubereats.com", "https://www.zomato.com"};
    public static String[] foodAppName = new String[]{"Deliveroo", "Dominos", "Doordash", "Foodpanda", "Grubhub", "Justeat", "KFC", "Mcdonalds", "Pizzahut", "postmates", "Subway", "Swiggy", "Ubereats", "Zomato"};
    /**
     * Shop category, 9 entries in each array.
     */
    public static int[] shopImage = new int[]{R.drawable.alibaba, R.drawable.amazon, R.drawable.bestbuy, R.drawable.ebay, R.drawable.flipkart, R.drawable.globalshop, R.drawable.ikea_logo, R.drawable.target, R.drawable.walmart};
    public static String[] shopWebUrl = new String[]{"https://www.alibaba.com", "https://www.amazon.com", "https://www.bestbuy.com", "https://www.ebay.com", "https://www.flipkart.com", "https://global.shop.com", "https://www.ikea.com", "https://www.target.com", "https://www.walmart.com"};
    public static String[] shopAppName = new String[]{"Alibaba", "Amazon", "Bestbuy", "Ebay", "Flipkart", "Global", "Ikea", "Target", "Walmart"};
}
