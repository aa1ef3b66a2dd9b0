/*
 * Turns one discount JSON object into display-ready values: the icon URL with a size query, the
 * percent, a background drawable chosen by size, and a "day month" end date. Company data comes
 * either from a nested "company" object, which Gson parses with CompanyDeserializer, or from flat
 * company_* fields. The company getters read from the nested Company when one is set and from the
 * flat fields otherwise, so setCompany changes what all of them return.
 */
package ru.garnetix.common.entity;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import ru.garnetix.R;
import ru.garnetix.common.data.network.deserializer.CompanyDeserializer;
import ru.garnetix.common.utils.DateUtil;
import ru.garnetix.firebase.json.JSON;

public class Discount {

    private int id;

    /**
     * Название скидки.
     */
    private String name;

    /**
     * Иконка скидки.
     */
    private String icon;

    /**
     * Количество использованных скидок.
     */
    private String entryCount;

    /**
     * Размер скидки в процентах.
     */
    @SerializedName(value = "discount_value", alternate = "discount")
    private int discountValue;

    /**
     * Фон, зависящий от размера скидки.
     */
    private transient int image;

    /**
     * Количество просмотров.
     */
    private String viewed;

    /**
     * Скидка до какого числа действует.
     */
    private String endDate;

    /** МОДЕЛЬ ТИПА: Company **/
    /**
     * Название компании.
     */
    private String companyName;
    /**
     * Иконка компании.
     */
    @SerializedName(value = "company_image", alternate = "image")
    private String companyIcon;
    /**
     * ID компании, чтобы можно было в нее провалится.
     */
    private int companyId;

    private Company company;

    private String house;
    private String street;
    /* КОНЕЦ МОДЕЛИ ТИПА: Company **/
    private String link;

    //Конструктор модели: скидки
    public Discount(JSON discountJSON) {
        id = discountJSON.getInt("id");
        name = discountJSON.getString("name");
        // The "?size=r" query is appended to whatever URL the JSON holds, so getIcon always
        // returns it with that suffix.
        icon = discountJSON.getString("icon") + "?size=r";
        entryCount = discountJSON.getString("used_count");
        discountValue = discountJSON.getInt("discount_value");

        // Ranges: below 30 gives grey (negatives too), 30 to 49 gives yellow, and 50 or more gives
        // red. For example, 45 fails the first and third checks and ends up yellow.
        if (discountValue < 30)
            image = R.drawable.background_discount_grey;
        if (discountValue >= 30 && discountValue < 50)
            image = R.drawable.background_discount_yellow;
        if (discountValue >= 50)
            image = R.drawable.background_discount_red;

        viewed = discountJSON.getString("view");
        // The end date is parsed once here into a "day month" string. For example, a stop time on
        // day 5 gives "5 " followed by the text DateUtil.getMonth returns for that month.
        long endTimeInMillis = DateUtil.getMillisWithTime(discountJSON.getString("time_stop"));
        int day = DateUtil.getDayFromDate(endTimeInMillis);
        String month = DateUtil.getMonth(DateUtil.getCalendarMonthFromDate(endTimeInMillis));
        endDate = day + " " + month;

        // Данные компании: вложенный объект или отдельные поля
        if (discountJSON.contains("company")) {
            // A new Gson with the custom Company adapter is built on every call, and the nested
            // object is parsed from its string form.
            company = new GsonBuilder()
                    .registerTypeAdapter(Company.class, new CompanyDeserializer())
                    .create()
                    .fromJson(discountJSON.getString("company"), Company.class);
            // Companies reached through a discount are always marked as not VIP.
            company.setVip(false);
        } else {
            // The flat fields are filled only in this branch; with a nested company they keep 0 or
            // null, and the getters branch on company instead.
            companyId = discountJSON.getInt("company_id");
            companyIcon = discountJSON.getString("company_image");
            companyName = discountJSON.getString("company_name");
            street = discountJSON.getString("company_street");
            house = discountJSON.getString("company_house");
        }
        link = discountJSON.getString("link");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDiscountValue() {
        // For example, 25 gives "25%".
        return discountValue + "%";
    }

    /** The discount in percent, without the sign. */
    public int getDiscount() {
        return discountValue;
    }

    public String getViewedCount() {
        return viewed;
    }

    public int getBackgroundRes() {
        return image;
    }

    public String getIcon() {
        return icon;
    }

    public int getCompanyId() {
        return company == null ? companyId : company.getId();
    }

    public String getCompanyName() {
        return company == null ? companyName : company.getName();
    }

    /**
     * Flat fields are joined as "street, house"; when one is null the other is returned alone, and
     * when both are null the result is null.
     */
    public String getAddress() {
        if (company == null) {
            if (street == null) {
                return house;
            } else if (house == null) {
                return street;
            } else {
                return street + ", " + house;
            }
        } else {
            return company.getAddressString();
        }
    }

    /**
     * Returns the company's image, not the discount's own icon.
     */
    public String getImage() {
        return getCompanyIcon();
    }

    public String getCompanyIcon() {
        // A nested company supplies its big image.
        return company == null ? companyIcon : company.getImages().getBig();
    }

    public String getEntryCount() {
        return entryCount;
    }

    public String getEndDate() {
        return endDate;
    }

    public Company getCompany() {
        return company;
    }

    /**
     * Setting null makes the getters fall back to the flat fields, which stay empty when the JSON
     * had a nested company.
     */
    public void setCompany(Company company) {
        this.company = company;
    }

    public String getLink() {
        return link;
    }
}
