package app.retry;

class MethodSwitchMapTwo {
}
