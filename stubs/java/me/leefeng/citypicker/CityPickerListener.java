// Stand-in for the city picker library's CityPickerListener: told the region the user picked.
package me.leefeng.citypicker;

public interface CityPickerListener {
    void getCity(String name);
}
