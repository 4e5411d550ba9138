package priberix.com;

public final class BuildConfig {
}
