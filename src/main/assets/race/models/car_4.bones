# race car 4: body, the wheel joints and the clips the race plays
box -20 20 0 14 -40 40
joint After_luntai_jt 0 6 -28
joint Before_luntai_jt 0 6 28
clip Start 1
clip Turn_Right 0.5
clip Turn_Left 0.5
clip Win 1.5
