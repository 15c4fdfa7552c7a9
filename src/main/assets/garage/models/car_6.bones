# garage car 6: body with the wheel joint and the idle clip
box -20 20 0 14 -40 40
joint wheel_jt 0 6 30
clip Breath 2
