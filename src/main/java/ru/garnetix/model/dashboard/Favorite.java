/*
 * Holds the id, image URL and name shown for a favourite company. It can be built from a JSON
 * object or from a Company entity.
 */
package ru.garnetix.model.dashboard;

import ru.garnetix.http.json.JSON;
import ru.garnetix.migration.entity.Company;

public class Favorite {
    private int id;

    /**
     * Изображение компании.
     */
    private String image;

    /**
     * Название компании.
     */
    private String name;

    // Конструктор модели: Компания
    public Favorite(JSON favoriteJSON) {
        id = favoriteJSON.getInt("id");
        // From JSON the image comes from the nested "image" object's "thumb" field.
        image = favoriteJSON.getJSONObject("image").getString("thumb");
        name = favoriteJSON.getString("name");
    }

    // Конструктор модели: Компания
    public Favorite(Company company) {
        id = company.getId();
        // From a Company the big image is used, so the two constructors can give different image
        // sizes.
        image = company.getImages().getBigImage();
        name = company.getName();
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
