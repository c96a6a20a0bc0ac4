package app.retry;

class MethodSwitchMapFive {
}
