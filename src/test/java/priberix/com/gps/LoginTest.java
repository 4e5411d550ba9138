package priberix.com.gps;

import org.junit.Test;

import priberix.com.AppTest;
import priberix.com.gps.vehicle.MDash_Activity;

import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    @Test
    public void logsInWithTheKeyFromTheSms() {
        MDash_Activity dash = login("9876543210");
        System.out.println(texts(dash));
        assertTrue(texts(dash).toString().contains("Ramesh"));
    }
}
