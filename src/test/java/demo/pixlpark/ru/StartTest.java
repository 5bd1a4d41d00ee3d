package demo.pixlpark.ru;

import static org.junit.Assert.assertEquals;

import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.ru.fragments.city.CityFragment;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void severalCitiesShowTheCityScreen() {
        launch();
        CityFragment city = waitForScreen(CityFragment.class);
        assertEquals(2, Settings.getInstance().getCityArrayList().size());
    }
}
